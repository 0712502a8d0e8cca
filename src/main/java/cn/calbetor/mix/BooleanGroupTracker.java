package cn.calbetor.mix;

/**
 * A group of flags; each change tells the listener whether all of them are on.
 */
public final class BooleanGroupTracker {
    boolean[] states;
    private StateListener listener;

    BooleanGroupTracker(StateListener listener, int count) {
      this.listener = listener;
      this.states = new boolean[count];
    }

    void reset(boolean on) {
      for (int i = 0; i < states.length; i++) {
        states[i] = on;
      }
    }

    public void setState(int index, boolean on) {
      states[index] = on;
      boolean all = true;
      for (boolean state : states) {
        all &= state;
      }
      listener.onStateChanged(all);
    }
}
