/*
 * Holds a polygon's corners as float x,y pairs and prints them. The RectF constructor lists
 * corners top-left, top-right, bottom-right, bottom-left. toString joins them as "[x, y]" items
 * separated by commas. For example, rect 0,0,2,1 prints "[0.0, 0.0], [2.0, 0.0], [2.0, 1.0], [0.0,
 * 1.0]", and an empty quad prints an empty string.
 */
package com.appspot.swisscodemonkeys.warp.geom;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class Quad {

	private final List<float[]> points;

	public Quad() {
		points = new ArrayList<float[]>();
	}

	public Quad(final RectF rect) {
		points = new ArrayList<float[]>(4);
		points.add(new float[] { rect.left, rect.top });
		points.add(new float[] { rect.right, rect.top });
		points.add(new float[] { rect.right, rect.bottom });
		points.add(new float[] { rect.left, rect.bottom });
	}

	private static String formatPoint(final float[] point) {
		return "[" + point[0] + ", " + point[1] + "]";
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		if (points.isEmpty()) {
			return sb.toString();
		}
		sb.append(formatPoint(points.get(0)));
		for (int idx = 1; idx < points.size(); ++idx) {
			sb.append(", " + formatPoint(points.get(idx)));
		}
		return sb.toString();
	}
}
