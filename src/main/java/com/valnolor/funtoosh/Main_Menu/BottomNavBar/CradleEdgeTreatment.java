package com.valnolor.funtoosh.Main_Menu.BottomNavBar;

import com.google.android.material.shape.ShapePath;
import com.google.android.material.shape.EdgeTreatment;

/**
 * Cuts a circular cradle for the FAB into an edge that is split into divisions equal slots,
 * centred in the slot at index horizontalOffset.
 */
public class CradleEdgeTreatment extends EdgeTreatment {
    private int divisions;
    private int horizontalOffset;
    private Float cradleMargin;
    private Float cornerRadius;
    private Float cradleVerticalOffset;
    private Float fabDiameter;

    public CradleEdgeTreatment(
            int divisions,
            final int horizontalOffset,
            final Float cradleMargin,
            final Float cornerRadius,
            final Float cradleVerticalOffset) {
        this.divisions = divisions;
        this.horizontalOffset = horizontalOffset;
        this.cradleMargin = cradleMargin;
        this.cornerRadius = cornerRadius;
        this.cradleVerticalOffset = cradleVerticalOffset;
        // A negative value throws, but zero passes. A null value throws NullPointerException on
        // unboxing.
        if(cradleVerticalOffset < 0){
            throw new IllegalArgumentException(
                    "cradleVerticalOffset must be positive.");
        }
    }

    // Builds the edge path with a cradle cut out under the FAB
    @Override
    public void getEdgePath(float length, float center, float interpolation, ShapePath shapePath) {
        super.getEdgePath(length, center, interpolation, shapePath);
        // fabDiameter is null until setFabDiameter is called, and unboxing it here would then
        // throw. Zero draws a plain straight edge.
        if(fabDiameter == 0){
            shapePath.lineTo(length, 0);
            return;
        }
        // Diameter of the FAB plus the cradle margin on both sides.
        final Float fabSize = fabDiameter + cradleMargin * 2;
        // Corner radius scaled by the interpolation.
        final Float roundedCornerRadius = cornerRadius * interpolation;
        // Radius of the FAB + related cradle margin.
        final Float cradleSize = (fabSize / 2.0f);
        // Center of the cradle, in the middle of the division at horizontalOffset.
        final Float cradleStart = ((length / (float) divisions) * horizontalOffset + ((length / divisions) / 2.0f));
        // Offset = verticalOffset, when interpolation = 1, to align the top of the FAB exactly
        // with the bottom of the edge. Offset = cradleSize when the interpolation = 0 so the entire
        // cradle is offscreen.
        final Float cradleVerticalOffsetAdjusted = cradleVerticalOffset * interpolation + (1.0f - interpolation) * cradleSize;
        // Proportion of the cradle that is out of view when added to the bottom edge. 1 means
        // entirely out of the view, 0 means it fits fully inside the view.
        final Float proportionOffScreen = cradleVerticalOffsetAdjusted / cradleSize;
        // Fast-path when the cradle is fully offscreen. Just add a straight horizontal line.
        if(proportionOffScreen >= 1.0f){
            shapePath.lineTo(length, 0);
            return;
        }
        // arcNormalRadius = cradleSize + roundedCornerRadius. This radius is orthogonal from the
        // center of the arc to the edge of the cradle arc.
        final Float arcNormalRadius =  (cradleSize + roundedCornerRadius);
        final Float verticalOffsetToRoundedCorners = cradleVerticalOffsetAdjusted + roundedCornerRadius;
        // Past the fast path, cradleVerticalOffsetAdjusted is below cradleSize, so the value under
        // the root is positive and cannot give NaN.
        final Float arcHorizontalRadius = (Float) (float)  Math.sqrt(arcNormalRadius * arcNormalRadius - verticalOffsetToRoundedCorners * verticalOffsetToRoundedCorners);
        final Float intersectionLinePosMin = cradleStart - arcHorizontalRadius; // X position the arc meets the edge line.
        final Float intersectionLinePosMax = cradleStart + arcHorizontalRadius; // X position the arc meets the edge line.
        // Angle of the corner arcs, from the ratio of the horizontal radius to the vertical offset.
        final Float cornerArcTangent = arcHorizontalRadius / verticalOffsetToRoundedCorners;
        // Angles are in degrees, the unit the arc calls below take.
        final Float cornerArcAngle = (float) Math.toDegrees(Math.atan(cornerArcTangent));
        final Float cradleArcAngle = 90.0f - cornerArcAngle;

        // Add the straight line to the start of the corner, taking into account a possible corner
        // radius.
        shapePath.lineTo(intersectionLinePosMin - roundedCornerRadius, 0);
        // Draw the corner arc
        shapePath.addArc(intersectionLinePosMin - roundedCornerRadius,
                0,
                intersectionLinePosMin + roundedCornerRadius,
               (roundedCornerRadius * 2.0f),
                270f, cornerArcAngle);
        // Draw the cradle arc.
        shapePath.addArc(cradleStart - cradleSize,
                -cradleSize - cradleVerticalOffsetAdjusted,
                cradleStart + cradleSize,
                (cradleSize - cradleVerticalOffsetAdjusted),
                180f - cradleArcAngle, cradleArcAngle * 2.0f - 180);
        // Draw the other corner arc.
        shapePath.addArc(intersectionLinePosMax - roundedCornerRadius,
                0, intersectionLinePosMax + roundedCornerRadius,
                (roundedCornerRadius * 2.0f),
                270f - cornerArcAngle, cornerArcAngle);
        // Draw the line to the end of the edge.
        shapePath.lineTo(length, 0);
    }

    /**
     * Must be called before the edge is drawn.
     */
    public void setFabDiameter(Float fabDiameter){
        this.fabDiameter = fabDiameter;
    }
}
