/* VP8 encoding and WebM writing for com.appspot.swisscodemonkeys.video.VideoEncoder: ARGB frames are
 * encoded with libvpx, Vorbis packets come from VorbisNative, both go as SimpleBlocks into a WebM file. */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <vpx/vpx_encoder.h>
#include <vpx/vp8cx.h>

#define VIDEO_TRACK 1
#define AUDIO_TRACK 2

typedef struct {
    FILE *file;
    vpx_codec_ctx_t codec;
    vpx_image_t image;
    int width, height, frameRate, sampleRate;
    int64_t frames, lastGranule, endMs;
    long segmentPos, durationPos, clusterPos;
    int64_t clusterMs;
} Encoder;

static void putBytes(FILE *f, uint64_t value, int count) {
    for (int i = count - 1; i >= 0; i--) fputc((int) (value >> (8 * i)) & 0xff, f);
}

static void putId(FILE *f, unsigned id) {
    putBytes(f, id, id > 0xffffff ? 4 : id > 0xffff ? 3 : id > 0xff ? 2 : 1);
}

static void putSize(FILE *f, uint64_t size) {
    int len = 1;
    while (len < 8 && size >= (1ULL << (7 * len)) - 1) len++;
    putBytes(f, size | (1ULL << (7 * len)), len);
}

static void putUint(FILE *f, unsigned id, uint64_t value) {
    int len = 1;
    while (len < 8 && value >> (8 * len)) len++;
    putId(f, id);
    putSize(f, len);
    putBytes(f, value, len);
}

static void putFloat(FILE *f, unsigned id, double value) {
    uint64_t bits;
    memcpy(&bits, &value, 8);
    putId(f, id);
    putSize(f, 8);
    putBytes(f, bits, 8);
}

static void putData(FILE *f, unsigned id, const void *data, size_t size) {
    putId(f, id);
    putSize(f, size);
    fwrite(data, 1, size, f);
}

/* Starts a master element with an 8-byte size that endMaster fills in. */
static long beginMaster(FILE *f, unsigned id) {
    putId(f, id);
    long pos = ftell(f);
    putBytes(f, 0x01ffffffffffffffULL, 8);
    return pos;
}

static void endMaster(FILE *f, long pos) {
    long end = ftell(f);
    fseek(f, pos, SEEK_SET);
    putBytes(f, 0x0100000000000000ULL | (uint64_t) (end - pos - 8), 8);
    fseek(f, end, SEEK_SET);
}

static void writeBlock(Encoder *e, int track, int64_t ms, int key, const void *data, size_t size) {
    if (!e->clusterPos || (track == VIDEO_TRACK && key) || ms - e->clusterMs > 30000) {
        if (e->clusterPos) endMaster(e->file, e->clusterPos);
        e->clusterPos = beginMaster(e->file, 0x1F43B675);
        e->clusterMs = ms;
        putUint(e->file, 0xE7, ms);
    }
    if (ms < e->clusterMs) ms = e->clusterMs;
    putId(e->file, 0xA3);
    putSize(e->file, size + 4);
    putBytes(e->file, 0x80 | track, 1);
    putBytes(e->file, (uint16_t) (ms - e->clusterMs), 2);
    putBytes(e->file, key ? 0x80 : 0, 1);
    fwrite(data, 1, size, e->file);
}

static jfieldID field(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    return (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, sig);
}

static Encoder *getEncoder(JNIEnv *env, jobject status) {
    return (Encoder *) (intptr_t) (*env)->GetLongField(env, status, field(env, status, "contextAddress", "J"));
}

static void setError(JNIEnv *env, jobject status, int error) {
    (*env)->SetIntField(env, status, field(env, status, "error", "I"), error);
}

static jbyteArray packetData(JNIEnv *env, jobject packet) {
    return (*env)->GetObjectField(env, packet, field(env, packet, "data", "[B"));
}

/* Drains the encoder's output into video blocks. */
static void writeVideoPackets(Encoder *e) {
    vpx_codec_iter_t iter = NULL;
    const vpx_codec_cx_pkt_t *pkt;
    while ((pkt = vpx_codec_get_cx_data(&e->codec, &iter)) != NULL) {
        if (pkt->kind == VPX_CODEC_CX_FRAME_PKT) {
            writeBlock(e, VIDEO_TRACK, pkt->data.frame.pts * 1000 / e->frameRate,
                    (pkt->data.frame.flags & VPX_FRAME_IS_KEY) != 0, pkt->data.frame.buf, pkt->data.frame.sz);
        }
    }
}

JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_video_VideoEncoder_createEncoder(JNIEnv *env, jobject self,
        jobject status, jstring fileName, jobject config, jobject audioConfig, jobjectArray headers) {
    Encoder *e = calloc(1, sizeof(Encoder));
    vpx_codec_enc_cfg_t cfg;
    const char *name = (*env)->GetStringUTFChars(env, fileName, NULL);
    e->width = (*env)->GetIntField(env, config, field(env, config, "width", "I"));
    e->height = (*env)->GetIntField(env, config, field(env, config, "height", "I"));
    e->frameRate = (*env)->GetIntField(env, config, field(env, config, "frameRate", "I"));
    e->file = fopen(name, "wb");
    (*env)->ReleaseStringUTFChars(env, fileName, name);

    vpx_codec_enc_config_default(vpx_codec_vp8_cx(), &cfg, 0);
    cfg.g_w = e->width;
    cfg.g_h = e->height;
    cfg.g_timebase.num = 1;
    cfg.g_timebase.den = e->frameRate;
    cfg.g_lag_in_frames = 0;
    cfg.rc_target_bitrate = e->width * e->height * e->frameRate / 10000 + 100; /* about 0.1 bit a pixel, in kbit/s */
    cfg.kf_max_dist = e->frameRate * 5;
    if (e->file == NULL || !vpx_img_alloc(&e->image, VPX_IMG_FMT_I420, e->width, e->height, 1)) {
        if (e->file) fclose(e->file);
        free(e);
        setError(env, status, 1);
        return;
    }
    if (vpx_codec_enc_init(&e->codec, vpx_codec_vp8_cx(), &cfg, 0)) {
        vpx_img_free(&e->image);
        fclose(e->file);
        free(e);
        setError(env, status, 2);
        return;
    }

    FILE *f = e->file;
    long header = beginMaster(f, 0x1A45DFA3);
    putUint(f, 0x4286, 1);
    putUint(f, 0x42F7, 1);
    putUint(f, 0x42F2, 4);
    putUint(f, 0x42F3, 8);
    putData(f, 0x4282, "webm", 4);
    putUint(f, 0x4287, 2);
    putUint(f, 0x4285, 2);
    endMaster(f, header);
    e->segmentPos = beginMaster(f, 0x18538067);

    long info = beginMaster(f, 0x1549A966);
    putUint(f, 0x2AD7B1, 1000000);
    e->durationPos = ftell(f);
    putFloat(f, 0x4489, 0);
    putData(f, 0x4D80, "zalnonex_vp8encode", 18);
    putData(f, 0x5741, "zalnonex_vp8encode", 18);
    endMaster(f, info);

    long tracks = beginMaster(f, 0x1654AE6B);
    long track = beginMaster(f, 0xAE);
    putUint(f, 0xD7, VIDEO_TRACK);
    putUint(f, 0x73C5, VIDEO_TRACK);
    putUint(f, 0x83, 1);
    putData(f, 0x86, "V_VP8", 5);
    long video = beginMaster(f, 0xE0);
    putUint(f, 0xB0, e->width);
    putUint(f, 0xBA, e->height);
    endMaster(f, video);
    endMaster(f, track);
    if (audioConfig != NULL && headers != NULL) {
        /* CodecPrivate holds the three Vorbis headers in Xiph lacing. */
        jbyteArray h[3];
        jsize sizes[3], total = 0;
        for (int i = 0; i < 3; i++) {
            jobject packet = (*env)->GetObjectArrayElement(env, headers, i);
            h[i] = packetData(env, packet);
            sizes[i] = (*env)->GetArrayLength(env, h[i]);
            total += sizes[i];
        }
        unsigned char *priv = malloc(total + 1 + 2 * (total / 255 + 1));
        size_t n = 0;
        priv[n++] = 2;
        for (int i = 0; i < 2; i++) {
            jsize s = sizes[i];
            for (; s >= 255; s -= 255) priv[n++] = 255;
            priv[n++] = s;
        }
        for (int i = 0; i < 3; i++) {
            (*env)->GetByteArrayRegion(env, h[i], 0, sizes[i], (jbyte *) priv + n);
            n += sizes[i];
        }
        e->sampleRate = (*env)->GetIntField(env, audioConfig, field(env, audioConfig, "sampleRate", "I"));
        track = beginMaster(f, 0xAE);
        putUint(f, 0xD7, AUDIO_TRACK);
        putUint(f, 0x73C5, AUDIO_TRACK);
        putUint(f, 0x83, 2);
        putData(f, 0x86, "A_VORBIS", 8);
        putData(f, 0x63A2, priv, n);
        long audio = beginMaster(f, 0xE1);
        putFloat(f, 0xB5, e->sampleRate);
        putUint(f, 0x9F, (*env)->GetIntField(env, audioConfig, field(env, audioConfig, "numChannels", "I")));
        endMaster(f, audio);
        endMaster(f, track);
        free(priv);
    }
    endMaster(f, tracks);
    (*env)->SetLongField(env, status, field(env, status, "contextAddress", "J"), (jlong) (intptr_t) e);
}

/* Converts ARGB pixels to I420 (BT.601) and encodes them as the next frame. */
JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_video_VideoEncoder_writeFrame(JNIEnv *env, jobject self,
        jobject status, jintArray pixels) {
    Encoder *e = getEncoder(env, status);
    vpx_image_t *img = &e->image;
    jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (int y = 0; y < e->height; y++) {
        for (int x = 0; x < e->width; x++) {
            uint32_t c = argb[y * e->width + x];
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            img->planes[0][y * img->stride[0] + x] = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
            if (!(x & 1) && !(y & 1)) {
                img->planes[1][(y / 2) * img->stride[1] + x / 2] = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                img->planes[2][(y / 2) * img->stride[2] + x / 2] = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
            }
        }
    }
    (*env)->ReleaseIntArrayElements(env, pixels, argb, JNI_ABORT);
    if (vpx_codec_encode(&e->codec, img, e->frames, 1, 0, VPX_DL_REALTIME)) {
        setError(env, status, 3);
        return;
    }
    e->frames++;
    e->endMs = e->frames * 1000 / e->frameRate;
    writeVideoPackets(e);
}

/* A Vorbis packet starts where the one before it ended (its granule position). */
JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_video_VideoEncoder_writeAudioSample(JNIEnv *env, jobject self,
        jobject status, jobject packet) {
    Encoder *e = getEncoder(env, status);
    jbyteArray data = packetData(env, packet);
    jsize size = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    writeBlock(e, AUDIO_TRACK, e->lastGranule * 1000 / e->sampleRate, 1, bytes, size);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    e->lastGranule = (*env)->GetLongField(env, packet, field(env, packet, "granulePos", "J"));
}

/* Flushes the encoder, closes the file with its sizes and duration, and frees the encoder. */
JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_video_VideoEncoder_finishVideo(JNIEnv *env, jobject self,
        jobject status) {
    Encoder *e = getEncoder(env, status);
    if (vpx_codec_encode(&e->codec, NULL, e->frames, 1, 0, VPX_DL_REALTIME) == VPX_CODEC_OK) {
        writeVideoPackets(e);
    }
    if (e->clusterPos) endMaster(e->file, e->clusterPos);
    endMaster(e->file, e->segmentPos);
    fseek(e->file, e->durationPos, SEEK_SET);
    putFloat(e->file, 0x4489, (double) e->endMs);
    int failed = ferror(e->file) | fclose(e->file);
    vpx_codec_destroy(&e->codec);
    vpx_img_free(&e->image);
    free(e);
    setError(env, status, failed ? 4 : 0);
}
