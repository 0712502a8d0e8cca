package cn.calbetor.mix;

/**
 * A target width/height ratio and the largest absolute deviation from it that is accepted.
 */
public final class AspectRange {
    float aspect;
    float tolerance;

    public AspectRange(float aspect, float tolerance) {
      this.aspect = aspect;
      this.tolerance = tolerance;
    }
  }
