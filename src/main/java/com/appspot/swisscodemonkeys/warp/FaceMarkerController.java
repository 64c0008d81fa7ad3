/*
 * Builds the draggable markers for editing a face and writes their positions back into the model's
 * face parameters. getMarkers must run first: it creates the eye and mouth markers plus either a
 * top/bottom handle or a chin marker from the model's current FaceParams, and keeps them in
 * fields. reset reads those same markers into a Deformer, adds the eye centre, the eye distance
 * and the bitmap size, and stores the result in the model. commit only sets marker highlights by
 * checking their relative placement, and useTopBottom, fixed at construction, picks handle or chin
 * in every method.
 */
package com.appspot.swisscodemonkeys.warp;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.common.R;
import com.appspot.swisscodemonkeys.warp.model.BaseModel;
import com.appspot.swisscodemonkeys.warp.helpers.FaceParams;
import com.appspot.swisscodemonkeys.warp.helpers.FaceWarpHandle;
import com.appspot.swisscodemonkeys.warp.helpers.VectorMath;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Deformer;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Point2;
import com.zalnonex.image.marker.Marker;
import com.zalnonex.image.marker.MarkerShapes;
import com.zalnonex.image.marker.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates all markers needed to edit the parameters of a face.
 */
public final class FaceMarkerController
    implements Tool.ToolSession
{
    private final Context context;
    private final BaseModel warpEditor;
    private final boolean useTopBottom;

    /**
     * Reused across calls: getMarkers clears and refills it, so a list it returned earlier changes
     * too.
     */
    private final List<Marker> markers = new ArrayList();

    private MarkerShapes.OvalMarker leftEyeMarker;
    private MarkerShapes.OvalMarker rightEyeMarker;
    private MarkerShapes.OvalMarker mouthMarker;
    private MarkerShapes.ArcMarker chinMarker;
    private FaceWarpHandle topBottomMarker;


    public FaceMarkerController(Context context, BaseModel warpEditor, boolean useTopBottom)
    {
        this.context = context;
        this.warpEditor = warpEditor;
        this.useTopBottom = useTopBottom;
    }


    /**
     * Recreates every marker from the model's params on each call, so earlier marker objects are
     * dropped and positions moved by the user are replaced; the result always holds four markers.
     */
    @Override
    public List<Marker> getMarkers()
    {
        markers.clear();

        final Resources res = context.getResources();
        final float dp = res.getDisplayMetrics().density;

        // Left Eye marker
        FaceParams params = warpEditor.getParams();
        leftEyeMarker = new MarkerShapes.OvalMarker(params.leftEye[0], params.leftEye[1],
                                                    res.getString(R.string.marker_left_eye),
                                                    35.0f, dp);

        markers.add(leftEyeMarker);

        // Right Eye marker
        rightEyeMarker = new MarkerShapes.OvalMarker(params.rightEye[0], params.rightEye[1],
                                                res.getString(R.string.marker_right_eye),
                                                35.0f, dp);

        markers.add(rightEyeMarker);

        // Mouth marker
        mouthMarker =
            new MarkerShapes.OvalMarker(params.mouth[0], params.mouth[1], res.getString(R.string.marker_mouth), 60.0f, dp);

        markers.add(mouthMarker);

        if (useTopBottom)
        {
            // Top/bottom marker
            topBottomMarker = new FaceWarpHandle(params,
                                                 res.getString(R.string.top_label),
                                                 res.getString(R.string.bottom_label), dp);

            markers.add(topBottomMarker);
        }
        else
        {
            // Chin marker
            chinMarker = new MarkerShapes.ArcMarker(params.chin[0],
                                                    params.chin[1],
                                                    res.getString(R.string.marker_chin),
                                                    dp);


            markers.add(chinMarker);
        }

        return markers;
    }


    /**
     * Stores the current marker positions as the face parameters of the model.
     */
    @Override
    public void reset()
    {
        // Each position is rounded to an int before storing, so a left eye at (100.4, 200.6)
        // becomes brushWidth 100 and brushHeight 201.
        Deformer.Builder builder = Deformer.newBuilder();
        final float[] leftEye = leftEyeMarker.getPosition();
        builder.setBrushWidth(Math.round(leftEye[0]));
        builder.setBrushHeight(Math.round(leftEye[1]));

        final float[] rightEye = rightEyeMarker.getPosition();
        builder.setSizeX(Math.round(rightEye[0]));
        builder.setSizeY(Math.round(rightEye[1]));

        float[] pos = mouthMarker.getPosition();
        // Mouth x and y go to rowCount and columnCount, rounded the same way.
        builder.setRowCount(Math.round(pos[0]));
        builder.setColumnCount(Math.round(pos[1]));

        if (useTopBottom)
        {
            // Skew takes endpoint B and anchor takes endpoint A unrounded; resetHandle runs before
            // handle is read, so target stores the handle position after that reset.
            Point2.Builder skewBuilder = Point2.newBuilder();
            skewBuilder.setX(topBottomMarker.endpointB[0]);
            skewBuilder.setY(topBottomMarker.endpointB[1]);
            builder.setSkew(skewBuilder);

            topBottomMarker.resetHandle();
            final float[] target = topBottomMarker.handle;

            Point2.Builder targetBuilder = Point2.newBuilder();
            targetBuilder.setX(target[0]);
            targetBuilder.setY(target[1]);
            builder.setTarget(targetBuilder);


            Point2.Builder anchorBuilder = Point2.newBuilder();
            anchorBuilder.setX(topBottomMarker.endpointA[0]);
            anchorBuilder.setY(topBottomMarker.endpointA[1]);
            builder.setAnchor(anchorBuilder);

        }
        else
        {
            // Without the top/bottom handle, the chin position goes to segments and steps instead.
            pos = chinMarker.getPosition();
            builder.setSegments(Math.round(pos[0]));
            builder.setSteps(Math.round(pos[1]));
        }


        // Center between the eyes
        builder.setMinFrame(Math.round((leftEye[0] + rightEye[0]) / 2f));
        // The x and y midpoints are rounded separately: eyes at (100, 200) and (180, 210) give
        // minFrame 140 and maxFrame 205.
        builder.setMaxFrame(Math.round((leftEye[1] + rightEye[1]) / 2f));

        // The eye distance is stored unrounded as speed.
        final float speed = VectorMath.distance(leftEye, rightEye);
        builder.setSpeed(speed);

        /** set image height & width **/
        builder.setCount(warpEditor.getBitmap().getHeight());
        builder.setSpacing(warpEditor.getBitmap().getWidth());

        // Setting a new FaceParams replaces the model's params wholesale; the markers keep their
        // positions until getMarkers runs again.
        FaceParams resetParams = new FaceParams(builder.build());
        warpEditor.setParams(resetParams);
    }

    @Override
    public Bitmap getBitmap()
    {
        return warpEditor.getBitmap();
    }


    @Override
    public void commit()
    {
        // The left eye passes when its x is below the right eye's x and its y is below the mouth's
        // y; e.g. left (100, 200), right (180, 210), mouth (140, 300) passes all three checks.
        boolean leftIsLeft = leftEyeMarker.getPosition()[0] < rightEyeMarker.getPosition()[0]
                && leftEyeMarker.getPosition()[1] < mouthMarker.getPosition()[1];
        // The right-eye check reuses the same x comparison, then tests the right eye's y against
        // the mouth.
        boolean rightIsRight = leftEyeMarker.getPosition()[0] < rightEyeMarker.getPosition()[0]
                && rightEyeMarker.getPosition()[1] < mouthMarker.getPosition()[1];

        boolean inOrder = leftEyeMarker.getPosition()[1] < mouthMarker.getPosition()[1]
                && rightEyeMarker.getPosition()[1] < mouthMarker.getPosition()[1];

        if (useTopBottom)
        {
            // With the handle, each point must also satisfy containsPoint for its check to stay
            // true.
            leftIsLeft &= topBottomMarker.containsPoint(leftEyeMarker.getPosition());
            rightIsRight &= topBottomMarker.containsPoint(rightEyeMarker.getPosition());
            inOrder &= topBottomMarker.containsPoint(mouthMarker.getPosition());
        }

        // Each highlight flag is set straight from its check, true when the marker passed.
        leftEyeMarker.setHighlight(leftIsLeft);
        mouthMarker.setHighlight(inOrder);
        rightEyeMarker.setHighlight(rightIsRight);
    }
}
