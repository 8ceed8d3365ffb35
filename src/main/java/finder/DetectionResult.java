package finder;

import com.google.zxing.ResultPoint;

/** A pattern centre found in an image, with the module size measured around it. */
public final class DetectionResult extends ResultPoint {
    public final float estimatedModuleSize;

    public DetectionResult(float x, float y, float estimatedModuleSize) {
        super(x, y);
        this.estimatedModuleSize = estimatedModuleSize;
    }

    /** True when the point lies within a module of this centre and its size is close to this one's. */
    public boolean aboutEquals(float moduleSize, float y, float x) {
        if (Math.abs(y - getY()) <= moduleSize && Math.abs(x - getX()) <= moduleSize) {
            float sizeDiff = Math.abs(moduleSize - estimatedModuleSize);
            return sizeDiff <= 1.0f || sizeDiff <= estimatedModuleSize;
        }
        return false;
    }

    /** The average of this centre and the new sighting. */
    public DetectionResult combineEstimate(float y, float x, float moduleSize) {
        return new DetectionResult((getX() + x) / 2.0f, (getY() + y) / 2.0f, (estimatedModuleSize + moduleSize) / 2.0f);
    }
}
