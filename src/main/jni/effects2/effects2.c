/*
 * libeffects2: the native image effects of com.appspot.swisscodemonkeys.image.effects.
 * Pixels are ARGB ints; Bitmap pixels are read and written through Bitmap.getPixels / setPixels.
 */
#include <jni.h>
#include <math.h>
#include <stdlib.h>
#include <string.h>

#define A(c) (((c) >> 24) & 0xff)
#define R(c) (((c) >> 16) & 0xff)
#define G(c) (((c) >> 8) & 0xff)
#define B(c) ((c) & 0xff)
#define ARGB(a, r, g, b) ((jint) (((unsigned) (a) << 24) | ((r) << 16) | ((g) << 8) | (b)))

static int clamp(int v, int lo, int hi) {
	return v < lo ? lo : (v > hi ? hi : v);
}

static int size_of(JNIEnv *env, jobject bitmap, const char *getter) {
	jclass cls = (*env)->GetObjectClass(env, bitmap);
	return (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, getter, "()I"));
}

/* Calls Bitmap.getPixels or setPixels(pixels, 0, w, x, y, w, h). */
static void bitmap_pixels(JNIEnv *env, jobject bitmap, const char *method, jintArray pixels,
		int x, int y, int w, int h) {
	jclass cls = (*env)->GetObjectClass(env, bitmap);
	jmethodID id = (*env)->GetMethodID(env, cls, method, "([IIIIIII)V");
	(*env)->CallVoidMethod(env, bitmap, id, pixels, 0, w, x, y, w, h);
}

/* Returns a new Java array with all pixels of the bitmap; *w and *h get its size. */
static jintArray read_bitmap(JNIEnv *env, jobject bitmap, int *w, int *h) {
	*w = size_of(env, bitmap, "getWidth");
	*h = size_of(env, bitmap, "getHeight");
	jintArray pixels = (*env)->NewIntArray(env, *w * *h);
	if (pixels != NULL) {
		bitmap_pixels(env, bitmap, "getPixels", pixels, 0, 0, *w, *h);
	}
	return (*env)->ExceptionCheck(env) ? NULL : pixels;
}

static int too_short(JNIEnv *env, jintArray array, int needed) {
	if (array == NULL || (*env)->GetArrayLength(env, array) < needed) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/ArrayIndexOutOfBoundsException"),
				"array shorter than the picture");
		return 1;
	}
	return 0;
}

/*
 * Mesh displacement: each pixel (x, y) of the rectangle in dest takes the source colour at
 * (x + dx, y + dy), where (dx, dy) is the pixel's pair in mesh (16.16 fixed point, row by row over
 * the rectangle). Samples are clamped to the source and interpolated bilinearly with meshSize
 * steps between two pixels.
 */
JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_image_effects_WhirlAndPinch_displaceNative(
		JNIEnv *env, jobject self, jobject source, jobject dest, jint xoffset, jint yoffset,
		jint width, jint height, jintArray mesh, jint meshSize) {
	int sw, sh;
	if (too_short(env, mesh, width * height * 2)) {
		return;
	}
	jintArray srcArray = read_bitmap(env, source, &sw, &sh);
	jintArray outArray = (*env)->NewIntArray(env, width * height);
	if (srcArray == NULL || outArray == NULL) {
		return;
	}
	jint *src = (*env)->GetIntArrayElements(env, srcArray, NULL);
	jint *out = (*env)->GetIntArrayElements(env, outArray, NULL);
	jint *m = (*env)->GetIntArrayElements(env, mesh, NULL);
	long long steps = meshSize > 0 ? meshSize : 1;
	for (int y = 0; y < height; y++) {
		for (int x = 0; x < width; x++) {
			int i = y * width + x;
			long long fx = ((long long) (x + xoffset) << 16) + m[i * 2];
			long long fy = ((long long) (y + yoffset) << 16) + m[i * 2 + 1];
			fx = fx < 0 ? 0 : (fx > ((long long) (sw - 1) << 16) ? (long long) (sw - 1) << 16 : fx);
			fy = fy < 0 ? 0 : (fy > ((long long) (sh - 1) << 16) ? (long long) (sh - 1) << 16 : fy);
			int x0 = (int) (fx >> 16), y0 = (int) (fy >> 16);
			int x1 = x0 + 1 < sw ? x0 + 1 : x0, y1 = y0 + 1 < sh ? y0 + 1 : y0;
			long long ax = ((fx & 0xffff) * steps) >> 16, ay = ((fy & 0xffff) * steps) >> 16;
			jint c00 = src[y0 * sw + x0], c10 = src[y0 * sw + x1];
			jint c01 = src[y1 * sw + x0], c11 = src[y1 * sw + x1];
			int ch[4];
			for (int s = 0; s < 4; s++) {
				int shift = 24 - s * 8;
				long long top = ((c00 >> shift) & 0xff) * (steps - ax) + ((c10 >> shift) & 0xff) * ax;
				long long bot = ((c01 >> shift) & 0xff) * (steps - ax) + ((c11 >> shift) & 0xff) * ax;
				ch[s] = (int) ((top * (steps - ay) + bot * ay) / (steps * steps));
			}
			out[i] = ARGB(ch[0], ch[1], ch[2], ch[3]);
		}
	}
	(*env)->ReleaseIntArrayElements(env, mesh, m, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, srcArray, src, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, outArray, out, 0);
	bitmap_pixels(env, dest, "setPixels", outArray, xoffset, yoffset, width, height);
}

/* One box pass along rows (dx 1) or columns (dx width) with clamped edges. */
static void box(const jint *in, jint *out, int w, int h, int r, int vertical) {
	int lines = vertical ? w : h, len = vertical ? h : w;
	int step = vertical ? w : 1, next = vertical ? 1 : w;
	for (int l = 0; l < lines; l++) {
		const jint *line = in + l * next;
		for (int p = 0; p < len; p++) {
			int sum[4] = {0, 0, 0, 0};
			for (int k = p - r; k <= p + r; k++) {
				jint c = line[clamp(k, 0, len - 1) * step];
				sum[0] += A(c);
				sum[1] += R(c);
				sum[2] += G(c);
				sum[3] += B(c);
			}
			int n = 2 * r + 1;
			out[l * next + p * step] = ARGB(sum[0] / n, sum[1] / n, sum[2] / n, sum[3] / n);
		}
	}
}

/*
 * Gaussian blur of data in place, with the sigma of this MotionBlur's strength: three box passes
 * in each direction, through the two scratch buffers.
 */
JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_image_effects_MotionBlur_gaussNative(
		JNIEnv *env, jobject self, jint width, jint height, jintArray data, jintArray temp1,
		jintArray temp2) {
	int n = width * height;
	if (too_short(env, data, n) || too_short(env, temp1, n) || too_short(env, temp2, n)) {
		return;
	}
	jfieldID strengthId = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, self), "strength", "F");
	float sigma = (*env)->GetFloatField(env, self, strengthId);
	int r = (int) ((sqrtf(4 * sigma * sigma + 1) - 1) / 2 + 0.5f);
	if (r < 1) {
		return;
	}
	jint *d = (*env)->GetIntArrayElements(env, data, NULL);
	jint *t1 = (*env)->GetIntArrayElements(env, temp1, NULL);
	jint *t2 = (*env)->GetIntArrayElements(env, temp2, NULL);
	const jint *src = d;
	for (int pass = 0; pass < 3; pass++) {
		box(src, t1, width, height, r, 0);
		box(t1, pass == 2 ? d : t2, width, height, r, 1);
		src = t2;
	}
	(*env)->ReleaseIntArrayElements(env, temp2, t2, 0);
	(*env)->ReleaseIntArrayElements(env, temp1, t1, 0);
	(*env)->ReleaseIntArrayElements(env, data, d, 0);
}

/*
 * Unsharp mask along the pixel rows of data: each pass blurs data into temp with a 1-2-1 kernel,
 * then moves each colour channel away from its blur by amount times the difference, where the
 * difference exceeds threshold.
 */
JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_image_effects_Sharpener_sharpenNative(
		JNIEnv *env, jobject self, jfloat amount, jfloat threshold, jintArray data, jintArray temp,
		jint passes) {
	int n = data == NULL ? 0 : (*env)->GetArrayLength(env, data);
	if (too_short(env, data, 1) || too_short(env, temp, n)) {
		return;
	}
	jint *d = (*env)->GetIntArrayElements(env, data, NULL);
	jint *t = (*env)->GetIntArrayElements(env, temp, NULL);
	for (int pass = 0; pass < passes; pass++) {
		for (int i = 0; i < n; i++) {
			jint l = d[i > 0 ? i - 1 : 0], c = d[i], r = d[i + 1 < n ? i + 1 : i];
			t[i] = ARGB(A(c), (R(l) + 2 * R(c) + R(r)) / 4, (G(l) + 2 * G(c) + G(r)) / 4,
					(B(l) + 2 * B(c) + B(r)) / 4);
		}
		for (int i = 0; i < n; i++) {
			int ch[3];
			for (int s = 0; s < 3; s++) {
				int shift = 16 - s * 8;
				int v = (d[i] >> shift) & 0xff;
				float diff = v - ((t[i] >> shift) & 0xff);
				ch[s] = fabsf(diff) > threshold ? clamp((int) lroundf(v + amount * diff), 0, 255) : v;
			}
			d[i] = ARGB(A(d[i]), ch[0], ch[1], ch[2]);
		}
	}
	(*env)->ReleaseIntArrayElements(env, temp, t, 0);
	(*env)->ReleaseIntArrayElements(env, data, d, 0);
}

/* NV21 (the camera preview format: a Y plane, then V and U interleaved per 2x2 block) to ARGB. */
static void decode_yuv(jint *rgb, const jbyte *yuv, int w, int h, int bgra) {
	int frame = w * h;
	for (int y = 0; y < h; y++) {
		int uv = frame + (y >> 1) * w;
		for (int x = 0; x < w; x++) {
			int yy = ((yuv[y * w + x] & 0xff) - 16);
			int v = (yuv[uv + (x & ~1)] & 0xff) - 128;
			int u = (yuv[uv + (x & ~1) + 1] & 0xff) - 128;
			yy = yy < 0 ? 0 : yy * 1192;
			int r = clamp(yy + 1634 * v, 0, 262143) >> 10;
			int g = clamp(yy - 833 * v - 400 * u, 0, 262143) >> 10;
			int b = clamp(yy + 2066 * u, 0, 262143) >> 10;
			rgb[y * w + x] = bgra ? ARGB(0xff, b, g, r) : ARGB(0xff, r, g, b);
		}
	}
}

static int yuv_too_short(JNIEnv *env, jbyteArray yuv, int w, int h) {
	if (yuv == NULL || (*env)->GetArrayLength(env, yuv) < w * h + (h + 1) / 2 * w) {
		(*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/ArrayIndexOutOfBoundsException"),
				"YUV data shorter than the picture");
		return 1;
	}
	return 0;
}

JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_image_effects_DecodeYUV_decodeYUVNative(
		JNIEnv *env, jobject self, jintArray rgbData, jbyteArray yuvData, jint width, jint height,
		jboolean bgra) {
	if (too_short(env, rgbData, width * height) || yuv_too_short(env, yuvData, width, height)) {
		return;
	}
	jint *rgb = (*env)->GetIntArrayElements(env, rgbData, NULL);
	jbyte *yuv = (*env)->GetByteArrayElements(env, yuvData, NULL);
	decode_yuv(rgb, yuv, width, height, bgra);
	(*env)->ReleaseByteArrayElements(env, yuvData, yuv, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, rgbData, rgb, 0);
}

JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_image_effects_DecodeYUV_decodeYUVNativeFroyo(
		JNIEnv *env, jobject self, jobject out, jbyteArray yuvData, jboolean bgra) {
	int w = size_of(env, out, "getWidth"), h = size_of(env, out, "getHeight");
	jintArray rgbArray = (*env)->NewIntArray(env, w * h);
	if (rgbArray == NULL || yuv_too_short(env, yuvData, w, h)) {
		return;
	}
	jint *rgb = (*env)->GetIntArrayElements(env, rgbArray, NULL);
	jbyte *yuv = (*env)->GetByteArrayElements(env, yuvData, NULL);
	decode_yuv(rgb, yuv, w, h, bgra);
	(*env)->ReleaseByteArrayElements(env, yuvData, yuv, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, rgbArray, rgb, 0);
	bitmap_pixels(env, out, "setPixels", rgbArray, 0, 0, w, h);
}

/*
 * Kaleidoscope: the picture around (centerX, centerY) is cut into segments wedges, each a mirror
 * of the wedge at startAngle; rotateAngle turns the pattern, zoom scales it, distances beyond
 * maxDist fold back, and offsetX moves the sampled wedge sideways.
 */
JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_image_effects_ImageEffects_kaleidoscopeFroyo(
		JNIEnv *env, jclass cls, jobject in, jobject out, jint segments, jfloat startAngle,
		jfloat rotateAngle, jint maxDist, jint centerX, jint centerY, jint offsetX, jfloat zoom) {
	int iw, ih;
	int ow = size_of(env, out, "getWidth"), oh = size_of(env, out, "getHeight");
	jintArray srcArray = read_bitmap(env, in, &iw, &ih);
	jintArray outArray = (*env)->NewIntArray(env, ow * oh);
	if (srcArray == NULL || outArray == NULL || segments < 1 || zoom == 0) {
		return;
	}
	jint *src = (*env)->GetIntArrayElements(env, srcArray, NULL);
	jint *dst = (*env)->GetIntArrayElements(env, outArray, NULL);
	double wedge = 2 * M_PI / segments;
	for (int y = 0; y < oh; y++) {
		for (int x = 0; x < ow; x++) {
			double dx = x - centerX, dy = y - centerY;
			double r = sqrt(dx * dx + dy * dy) / zoom;
			double a = fmod(atan2(dy, dx) - rotateAngle, wedge);
			a = a < 0 ? a + wedge : a;
			a = (a > wedge / 2 ? wedge - a : a) + startAngle;
			if (maxDist > 0) {
				r = fmod(r, 2.0 * maxDist);
				r = r > maxDist ? 2.0 * maxDist - r : r;
			}
			int sx = clamp((int) floor(centerX + offsetX + r * cos(a) + 0.5), 0, iw - 1);
			int sy = clamp((int) floor(centerY + r * sin(a) + 0.5), 0, ih - 1);
			dst[y * ow + x] = src[sy * iw + sx];
		}
	}
	(*env)->ReleaseIntArrayElements(env, srcArray, src, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, outArray, dst, 0);
	bitmap_pixels(env, out, "setPixels", outArray, 0, 0, ow, oh);
}

/*
 * Light tunnel: inside the circle of radius around (x, y) the picture stays; each pixel outside
 * takes the colour where its ray from the centre crosses the circle, so the rim streaks outward.
 */
JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_image_effects_ImageEffects_lightTunnelFroyo(
		JNIEnv *env, jclass cls, jobject in, jobject out, jint radius, jint x, jint y) {
	int iw, ih;
	int ow = size_of(env, out, "getWidth"), oh = size_of(env, out, "getHeight");
	jintArray srcArray = read_bitmap(env, in, &iw, &ih);
	jintArray outArray = (*env)->NewIntArray(env, ow * oh);
	if (srcArray == NULL || outArray == NULL) {
		return;
	}
	jint *src = (*env)->GetIntArrayElements(env, srcArray, NULL);
	jint *dst = (*env)->GetIntArrayElements(env, outArray, NULL);
	for (int py = 0; py < oh; py++) {
		for (int px = 0; px < ow; px++) {
			double dx = px - x, dy = py - y;
			double d = sqrt(dx * dx + dy * dy);
			double f = d > radius ? radius / d : 1.0;
			int sx = clamp((int) floor(x + dx * f + 0.5), 0, iw - 1);
			int sy = clamp((int) floor(y + dy * f + 0.5), 0, ih - 1);
			dst[py * ow + px] = src[sy * iw + sx];
		}
	}
	(*env)->ReleaseIntArrayElements(env, srcArray, src, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, outArray, dst, 0);
	bitmap_pixels(env, out, "setPixels", outArray, 0, 0, ow, oh);
}

/*
 * Index-table remap: out[i] = field[xIndices[i] + yIndices[i]] (the x table holds columns, the y
 * table row starts), an index outside field giving a transparent pixel; alpha (0..255) blends
 * the remapped pixel over field[i].
 */
static void remap(JNIEnv *env, int alpha, jintArray xIndices, jintArray yIndices, jintArray field,
		jintArray out) {
	int n = out == NULL ? 0 : (*env)->GetArrayLength(env, out);
	if (too_short(env, xIndices, n) || too_short(env, yIndices, n)) {
		return;
	}
	int fn = field == NULL ? 0 : (*env)->GetArrayLength(env, field);
	if (alpha < 255 && too_short(env, field, n)) {
		return;
	}
	jint *xs = (*env)->GetIntArrayElements(env, xIndices, NULL);
	jint *ys = (*env)->GetIntArrayElements(env, yIndices, NULL);
	jint *f = fn > 0 ? (*env)->GetIntArrayElements(env, field, NULL) : NULL;
	jint *o = (*env)->GetIntArrayElements(env, out, NULL);
	for (int i = 0; i < n; i++) {
		int idx = xs[i] + ys[i];
		jint c = idx >= 0 && idx < fn ? f[idx] : 0;
		if (alpha < 255) {
			jint b = f[i];
			int ch[4];
			for (int s = 0; s < 4; s++) {
				int shift = 24 - s * 8;
				ch[s] = (((c >> shift) & 0xff) * alpha + ((b >> shift) & 0xff) * (255 - alpha)) / 255;
			}
			c = ARGB(ch[0], ch[1], ch[2], ch[3]);
		}
		o[i] = c;
	}
	(*env)->ReleaseIntArrayElements(env, out, o, 0);
	if (f != NULL) {
		(*env)->ReleaseIntArrayElements(env, field, f, JNI_ABORT);
	}
	(*env)->ReleaseIntArrayElements(env, yIndices, ys, JNI_ABORT);
	(*env)->ReleaseIntArrayElements(env, xIndices, xs, JNI_ABORT);
}

JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_image_effects_ImageEffects_processIndexTablesNative(
		JNIEnv *env, jobject self, jint alpha, jintArray xIndices, jintArray yIndices,
		jintArray field, jintArray out) {
	remap(env, clamp(alpha, 0, 255), xIndices, yIndices, field, out);
}

/* The same remap with the pixels of in read into field first. */
JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_image_effects_ImageEffects_processIndexTablesNativeFroyo(
		JNIEnv *env, jclass cls, jobject in, jintArray xIndices, jintArray yIndices, jintArray field,
		jintArray out) {
	int w = size_of(env, in, "getWidth"), h = size_of(env, in, "getHeight");
	if (too_short(env, field, w * h)) {
		return;
	}
	bitmap_pixels(env, in, "getPixels", field, 0, 0, w, h);
	if (!(*env)->ExceptionCheck(env)) {
		remap(env, 255, xIndices, yIndices, field, out);
	}
}
