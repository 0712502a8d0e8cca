package cn.calbetor.mix;

public abstract class FlagBase implements StateListener {
    public BooleanGroupTracker flags = new BooleanGroupTracker(this, 3);
    
    /**
     * Starts with all three flags cleared, then turns on the first two, so only the third begins
     * off.
     */
    FlagBase() {
      flags.reset(false);
      setFirstFlag(true);
      setSecondFlag(true);
    }
    
    final void setFirstFlag(boolean on) {
      flags.setState(0, on);
    }
    public final void setSecondFlag(boolean on) {
      flags.setState(1, on);
    }
    final void setThirdFlag(boolean on) {
      flags.setState(2, on);
    }
    final boolean isFirstFlagSet() {
      return flags.states[0];
    }
  }
