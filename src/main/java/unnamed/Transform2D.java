/*
 * Maps an angle in degrees to a point on a scaled, rotated and offset ellipse in fixed-point
 * arithmetic. The setters convert whole numbers with FixedMath.fromInt, both transform methods
 * turn degrees into negated angles through ANGLE_UNIT, and results come back as ints through
 * FixedMath.toInt. Both methods read the same fields, so scale, angle and offset must be set
 * before points are taken.
 */
package unnamed;

public final class Transform2D
{
    // degrees to radians factor (PI / 180 in fixed point)
    private static final int ANGLE_UNIT;
    private int scaleX;
    private int scaleY;
    private int angle;
    private int offsetX;
    private int offsetY;
    
    static {
        ANGLE_UNIT = FixedMath.div(205887, FixedMath.fromInt(180));
    }
    
    public final void setScale(final int x, final int y) {
        this.scaleX = FixedMath.fromInt(x);
        this.scaleY = FixedMath.fromInt(y);
    }
    
    public final void setAngle(final int degrees) {
        this.angle = FixedMath.fromInt(degrees);
    }
    
    public final void setOffset(final int x, final int y) {
        this.offsetX = FixedMath.fromInt(x);
        this.offsetY = FixedMath.fromInt(y);
    }
    
    public final int transformX(final int degrees) {
        final int rotation = -FixedMath.mul(this.angle, Transform2D.ANGLE_UNIT);
        final int pointAngle = -FixedMath.mul(FixedMath.fromInt(degrees), Transform2D.ANGLE_UNIT);
        // Computes offsetX + scaleX * cos(p) * cos(r) - scaleY * sin(p) * sin(r), with p the
        // point's and r the rotation's negated angle; transformY uses the matching sine form.
        return FixedMath.toInt(this.offsetX + FixedMath.mul(this.scaleX, FixedMath.mul(FixedMath.cos(pointAngle), FixedMath.cos(rotation))) - FixedMath.mul(this.scaleY, FixedMath.mul(FixedMath.sin(pointAngle), FixedMath.sin(rotation))));
    }
    
    public final int transformY(final int degrees) {
        final int rotation = -FixedMath.mul(this.angle, Transform2D.ANGLE_UNIT);
        final int pointAngle = -FixedMath.mul(FixedMath.fromInt(degrees), Transform2D.ANGLE_UNIT);
        return FixedMath.toInt(this.offsetY + FixedMath.mul(this.scaleX, FixedMath.mul(FixedMath.cos(pointAngle), FixedMath.sin(rotation))) + FixedMath.mul(this.scaleY, FixedMath.mul(FixedMath.sin(pointAngle), FixedMath.cos(rotation))));
    }
}
