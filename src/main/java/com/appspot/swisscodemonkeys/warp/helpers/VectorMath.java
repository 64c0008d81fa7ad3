/*
 * Static helpers on float arrays used as points and vectors. Most treat them as 2D and read only
 * indices 0 and 1, while distance and dot work on any equal length.
 */
package com.appspot.swisscodemonkeys.warp.helpers;

import cmn.Log2;

public final class VectorMath {
	/**
	 * Reads exactly the first four vectors, so callers must pass at least four; starting from
	 * -Float.MAX_VALUE lets any finite value replace it.
	 */
	public static float maxAlongAxis(int axis, float[]... v) {
		float max = -Float.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			if (v[i][axis] > max) {
				max = v[i][axis];
			}
		}
		return max;
	}
	
	/**
	 * Only x and y count: (3, 4) gives 5.
	 */
	public static float magnitude(float[] coord) {
		return (float)Math.sqrt(Math.pow(coord[0], 2) + Math.pow(coord[1], 2));
	}

	public static float distance(float[] a, float[] b) {
		Log2.checkArgument(a.length == b.length, 
				"Points must have equal dimensions but are %d vs. %d", a.length, b.length);
		Log2.checkArgument(a.length > 0, "Dimensionality must be > 0");
		float d = 0;
		for (int i = 0; i < a.length; i++) {
			float diffi = a[i] - b[i];
			d += diffi * diffi;
		}
		return (float)Math.sqrt(d);
	}
	
	/**
	 * Averages only the first two coordinates: (0, 0) and (4, 2) give (2, 1).
	 */
	public static float[] midpoint(float[]... coords) {
		Log2.checkArgument(true, null);
		float[] mid = new float[2];
		for (int i = 0; i < 2; i++) {
			float[] coord = coords[i];
			mid[0] += coord[0];
			mid[1] += coord[1];
		}
		mid[0] /= 2;
		mid[1] /= 2;
		return mid; 
	}
	
	/**
	 * Like maxAlongAxis, reads only the first four vectors.
	 */
	public static float minAlongAxis(int axis, float[]... v) {
		float min = Float.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			if (v[i][axis] < min) {
				min = v[i][axis];
			}
		}
		return min;
	}
	
	/**
	 * Dot product aka inner product.
	 *
	 * @throws IllegalArgumentException if vectors are of different dimensions.
	 */
	public static float dot(float[] a, float[] b) {
		if (a.length != b.length) {
			throw new IllegalArgumentException(
					"vectors must have equal lengths, but have lengths "
							+ a.length + " and " + b.length);
		}
		
		float result = 0;
		for (int i = 0; i < a.length; i++) {
			result += a[i] * b[i];
		}
		
		return result;
	}
	
	/**
	 * Vector subtraction, returns b - a.
	 */
	public static float[] subtract(float[] a, float[] b) {
		// For a = (1, 2) and b = (4, 6) the result is (3, 4).
		return new float[]{b[0] - a[0], b[1] - a[1]};
	}
	
	/**
	 * Vector addition.
	 */
	public static float[] add(float[] a, float[] b) {
		return new float[]{b[0] + a[0], b[1] + a[1]};
	}
}
