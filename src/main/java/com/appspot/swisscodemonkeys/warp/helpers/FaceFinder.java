/*
 * Runs Android's face detector on the state's bitmap and keeps the most confident face, but only
 * if its confidence is at least 0.3. It then turns that face into a Deformer whose points are
 * placed around the eye midpoint. The same face array is reused by each detect call on an
 * instance.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.media.FaceDetector.Face;

import cmn.Log2;

import com.appspot.swisscodemonkeys.warp.proto.WarpProto;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Deformer;
import com.appspot.swisscodemonkeys.warp.proto.WarpProto.Point2;

public final class FaceFinder {

	/**
	 * Holds up to four detection results; its length also sets the detector's maximum face count.
	 */
	private final Face[] faces = new Face[4];
	
	/**
	 * Needs numberOfFaces to be at least one; on equal confidence the earlier face wins.
	 */
	private static Face pickBestFace(Face[] faces, int numberOfFaces) {
		Face bestFace = faces[0];
		for (int i = 1; i < numberOfFaces; i++) {
			if (faces[i].confidence() > bestFace.confidence()) {
				bestFace = faces[i];
			}
		}
		return bestFace;
	}
	
	private static Deformer toFaceProto(Face face) {
		Deformer.Builder builder = WarpProto.Deformer.newBuilder();

		PointF midPoint = new PointF();
		
		face.getMidPoint(midPoint);
		
		float eyesDistance = face.eyesDistance();
		
		// Face points are estimated from the eye midpoint and the distance between the eyes.
		builder.setSkew(Point2.newBuilder().setX(midPoint.x).setY(midPoint.y + 1.85f * eyesDistance));

		// With midpoint (100, 80) and eye distance 40, center is (80, 80), origin (120, 80), scale
		// (100, 124) and skew (100, 154).
		builder.setCenter(Point2.newBuilder().setX(midPoint.x - eyesDistance / 2).setY(midPoint.y));
		
		builder.setOrigin(Point2.newBuilder().setX(midPoint.x + eyesDistance / 2).setY(midPoint.y));
		builder.setScale(Point2.newBuilder().setX(midPoint.x).setY(midPoint.y + 1.1f * eyesDistance));
		
		builder.setSpeed(face.eyesDistance());
		
		builder.setMinFrame((int)midPoint.x);
		builder.setMaxFrame((int)midPoint.y);
		
		return builder.build();
	}
	
	public Deformer detect(FaceDetectionRunner.DetectionState state) {
		Face eyeFaces = null;
		Bitmap bitmap = state.bitmap;
		Log2.checkArgument(bitmap != null, null);
		// FaceDetector only accepts RGB_565 bitmaps.
		Log2.checkArgument(bitmap.getConfig() == Bitmap.Config.RGB_565, "Bad bitmap config: " + bitmap.getConfig());
		FaceDetector detector = new FaceDetector(bitmap.getWidth(), bitmap.getHeight(), faces.length);
		int numberOfFaces = detector.findFaces(bitmap, faces);
		
		if (numberOfFaces > 0) {
			Face bestFace = pickBestFace(faces, numberOfFaces);
			if (bestFace.confidence() >= 0.3) {
				eyeFaces = bestFace;
			}
		}
		if (eyeFaces != null) {
			return toFaceProto(eyeFaces);
		}

		return null;
	}
	
}
