/* Vorbis encoding for com.appspot.swisscodemonkeys.video.VorbisNative: PCM in, Vorbis packets out. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <vorbis/vorbisenc.h>

typedef struct {
    vorbis_info vi;
    vorbis_comment vc;
    vorbis_dsp_state vd;
    vorbis_block vb;
    int open;
} VorbisContext;

static int getInt(JNIEnv *env, jobject obj, const char *name) {
    return (*env)->GetIntField(env, obj, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, obj), name, "I"));
}

static void setStatus(JNIEnv *env, jobject status, int error, VorbisContext *ctx) {
    jclass cls = (*env)->GetObjectClass(env, status);
    (*env)->SetIntField(env, status, (*env)->GetFieldID(env, cls, "error", "I"), error);
    (*env)->SetLongField(env, status, (*env)->GetFieldID(env, cls, "contextAddress", "J"), (jlong) (intptr_t) ctx);
}

static VorbisContext *getContext(JNIEnv *env, jobject status) {
    jclass cls = (*env)->GetObjectClass(env, status);
    return (VorbisContext *) (intptr_t) (*env)->GetLongField(env, status, (*env)->GetFieldID(env, cls, "contextAddress", "J"));
}

/* Fills an AudioPacket (fields data and granulePos) from an ogg packet. */
static void fillPacket(JNIEnv *env, jobject packet, ogg_packet *op) {
    jclass cls = (*env)->GetObjectClass(env, packet);
    jbyteArray data = (*env)->NewByteArray(env, op->bytes);
    (*env)->SetByteArrayRegion(env, data, 0, op->bytes, (const jbyte *) op->packet);
    (*env)->SetObjectField(env, packet, (*env)->GetFieldID(env, cls, "data", "[B"), data);
    (*env)->SetLongField(env, packet, (*env)->GetFieldID(env, cls, "granulePos", "J"), op->granulepos);
    (*env)->DeleteLocalRef(env, data);
}

JNIEXPORT void JNICALL Java_com_appspot_swisscodemonkeys_video_VorbisNative_getHeaderPackets(JNIEnv *env, jobject self,
        jobject status, jobject config, jobject p1, jobject p2, jobject p3) {
    VorbisContext *ctx = calloc(1, sizeof(VorbisContext));
    ogg_packet h1, h2, h3;
    vorbis_info_init(&ctx->vi);
    int err = vorbis_encode_init_vbr(&ctx->vi, getInt(env, config, "numChannels"), getInt(env, config, "sampleRate"), 0.4f);
    if (err) {
        vorbis_info_clear(&ctx->vi);
        free(ctx);
        setStatus(env, status, err, NULL);
        return;
    }
    vorbis_comment_init(&ctx->vc);
    vorbis_analysis_init(&ctx->vd, &ctx->vi);
    vorbis_block_init(&ctx->vd, &ctx->vb);
    ctx->open = 1;
    err = vorbis_analysis_headerout(&ctx->vd, &ctx->vc, &h1, &h2, &h3);
    if (!err) {
        fillPacket(env, p1, &h1);
        fillPacket(env, p2, &h2);
        fillPacket(env, p3, &h3);
    }
    setStatus(env, status, err, ctx);
}

JNIEXPORT jint JNICALL Java_com_appspot_swisscodemonkeys_video_VorbisNative_processReadBuffer(JNIEnv *env, jobject self,
        jobject status, jobject config, jbyteArray readBuffer, jint read, jobject packets) {
    VorbisContext *ctx = getContext(env, status);
    int channels = getInt(env, config, "numChannels");
    int bytes = getInt(env, config, "bitsPerChannel") / 8;
    int samples = read / (bytes * channels);
    jclass packetClass = (*env)->FindClass(env, "com/appspot/swisscodemonkeys/video/AudioPacket");
    jmethodID newPacket = (*env)->GetMethodID(env, packetClass, "<init>", "()V");
    jmethodID add = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, packets), "add", "(Ljava/lang/Object;)Z");
    jbyte *in = (*env)->GetByteArrayElements(env, readBuffer, NULL);
    float **out = vorbis_analysis_buffer(&ctx->vd, samples);
    ogg_packet op;
    int count = 0;

    /* 8-bit PCM is unsigned, 16-bit PCM is signed little endian; channels are interleaved. */
    for (int i = 0; i < samples; i++) {
        for (int c = 0; c < channels; c++) {
            unsigned char *s = (unsigned char *) in + (i * channels + c) * bytes;
            out[c][i] = bytes == 1 ? (s[0] - 128) / 128.f : (short) (s[0] | (s[1] << 8)) / 32768.f;
        }
    }
    (*env)->ReleaseByteArrayElements(env, readBuffer, in, JNI_ABORT);
    vorbis_analysis_wrote(&ctx->vd, samples);

    while (vorbis_analysis_blockout(&ctx->vd, &ctx->vb) == 1) {
        vorbis_analysis(&ctx->vb, NULL);
        vorbis_bitrate_addblock(&ctx->vb);
        while (vorbis_bitrate_flushpacket(&ctx->vd, &op)) {
            jobject packet = (*env)->NewObject(env, packetClass, newPacket);
            fillPacket(env, packet, &op);
            (*env)->CallBooleanMethod(env, packets, add, packet);
            (*env)->DeleteLocalRef(env, packet);
            count++;
        }
    }
    return count;
}

/* Frees the encoder state; the small context stays so that the status remains valid after a clean close. */
JNIEXPORT jint JNICALL Java_com_appspot_swisscodemonkeys_video_VorbisNative_close(JNIEnv *env, jobject self, jobject status) {
    VorbisContext *ctx = getContext(env, status);
    if (ctx->open) {
        vorbis_block_clear(&ctx->vb);
        vorbis_dsp_clear(&ctx->vd);
        vorbis_comment_clear(&ctx->vc);
        vorbis_info_clear(&ctx->vi);
        ctx->open = 0;
    }
    return 0;
}
