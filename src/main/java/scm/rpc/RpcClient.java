package scm.rpc;

import android.util.SparseArray;

import cmn.ActivityUtil;
import cmn.Config;
import cmn.RpcChannel;
import cmn.UrlEncoder;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.util.ArrayList;
import java.util.List;

import scm.signing.SecurityProto;

/**
 * Client that sends protocol buffer requests wrapped in envelopes and parses the responses.
 */
public class RpcClient {
	/**
	 * Message to display when network error is detected.
	 */
	private static String networkErrorMessage = "There was a network error, please try again.";
	
	/**
	 * Pipeline stages that will be applied on all outbound requests.
	 */
	private final RequestPipeline pipeline = new RequestPipeline(new DigestChecksum());

	private final UrlEncoder client;
	private final List<RpcExtension> extensions = new ArrayList<RpcExtension>();

	/**
	 * Wrapper interface to PB messages that will be sent as extensions to RPC request
	 * messages.
	 */
	public interface RpcExtension {
		/**
		 * Id of this extension, sent alongside it.
		 */
		int getExtensionId();

		/**
		 * Extension message that will be sent with the RPC request message.
		 *
		 * @return Null to skip this extension, or the extension message.
		 */
		MessageLite getExtension();
	}

	/**
	 * Creates a new RPC client with the given settings.
	 * @param inClient RPC channel with which to talk to the server.
	 */
	public RpcClient(RpcChannel inClient) {
		client = new UrlEncoder(inClient);
	}

	/**
	 * Extension ids come back in the block size list, parallel to the chunk list; no chunks means
	 * nothing to check, and unequal counts throw.
	 */
	private void verifyExtensions(SecurityProto.Envelope response) {
		if (response.getChunkCount() == 0)
			return;
		else if (response.getChunkCount() != response.getBlockSizeCount()) {
			throw new IllegalStateException(
				"RPC extension count not matching " + response.getChunkCount() + " " +
					response.getBlockSizeCount());
		}

		SparseArray<Object> extensionsMap =
			new SparseArray<Object>(response.getChunkCount());
		// A repeated id keeps the last chunk given for it.
		for (int i = 0; i < response.getChunkCount(); ++i)
			extensionsMap.put(response.getBlockSize(i), response.getChunk(i));
		for (RpcExtension extension : extensions) {
			// Match up the returned extensions with our own.
			extensionsMap.get(extension.getExtensionId());
		}
	}

	/**
	 * Sends the request to the server and returns its response, after the response has passed
	 * the pipeline's checks.
	 *
	 * @param requestMessage The protocol buffer sent to the front-end server.
	 * @param methodName Method name; anything up to the last '$' is stripped.
	 * @return Response read from server, or null if none was received.
	 */
	private RpcResponse sendRequest(GeneratedMessageLite requestMessage, String methodName)
		throws InvalidProtocolBufferException {
		// Must be called on the thread checkThread allows, since the send below blocks until a
		// reply arrives.
		ActivityUtil.checkThread();
		// Keeps only the text after the last '$', e.g. "Outer$Inner" becomes "Inner".
		if (methodName.indexOf('$') != -1)
			methodName = methodName.substring(methodName.lastIndexOf('$') + 1);
		SecurityProto.Envelope.EnvelopeBuilder startBuilder = newRequestBuilder(requestMessage, methodName);
		SecurityProto.Envelope signedRequest = pipeline.processRequest(startBuilder).build();

		byte[] response = client.send(methodName, signedRequest.toByteArray());
		if (response == null)
			return null;
		// Response checksum runs before the payload is read so a failed check stops here.
		SecurityProto.Envelope envelopedResponse = SecurityProto.Envelope.parseFrom(response);
		pipeline.processResponse(envelopedResponse);
		RpcResponse responseBundle = RpcResponse.fromProto(envelopedResponse);
		verifyExtensions(envelopedResponse);
		return responseBundle;
	}

	/** 
	 * Sends the request and parses the response into a message of the prototype's type.
	 *
	 * @param requestMessage Message encapsulating user-defined request to send to RPC server.
	 * @param methodName Method name of given request.
	 * @param responsePrototype Protocol buffer to parse into.
	 * @return A protocol buffer parsed from the response.
	 * @throws RpcException thrown if no response was received or the server reported an error.
	 */
	@SuppressWarnings("unchecked")
	public final <T extends GeneratedMessageLite> T execute(GeneratedMessageLite requestMessage, String methodName,
		T responsePrototype) throws scm.RpcException, InvalidProtocolBufferException {
		byte []data = call(requestMessage, methodName);
		if (data == null)
			throw new scm.RpcException(networkErrorMessage);
		// Parses the bytes into a new message of the prototype's type; the prototype itself is
		// left as is.
		return (T)(responsePrototype.newBuilderForType().mergeFrom(data, 0, data.length).build());
	}

	/**
	 * Creates a new envelope builder that can be passed to RPC pipeline stages.
	 *
	 * @param requestMessage PB Message for RPC request.
	 * @param keyId Key id set on the envelope.
	 */
	protected SecurityProto.Envelope.EnvelopeBuilder newRequestBuilder(
		GeneratedMessageLite requestMessage,
		String keyId) {

		SecurityProto.Envelope.EnvelopeBuilder envelope = SecurityProto.Envelope.newBuilder();
		envelope.setProtocolVersion();
		// The serialized request is the payload carried in the signature field.
		envelope.setSignature(ByteString.copyFrom(requestMessage.toByteArray()));
		envelope.setKeyId(keyId);
		// The app version code is sent as the sequence value.
		envelope.setSequence(Config.getInstance().versionCode);

		// Fill in the chunks after everything else is done.
		for (RpcExtension extension : extensions) {
			MessageLite rpcExtension = extension.getExtension();
			if (rpcExtension != null) {
				// Chunk and id are added together so the two lists stay the same length and
				// parallel; null extensions add neither.
				envelope.addChunk(rpcExtension.toByteString());
				envelope.addBlockSize(extension.getExtensionId());
			}
		}
		return envelope;
	}

	/**
	 * Invokes the specified request with the keyId provided.
	 * 
	 * @param requestMessage The PB message being passed to the actual RPC.
	 * @param keyId The keyId of the request.
	 * @return Response bytes that can be parsed into a protocol buffer, or null if no response
	 * was received.
	 */
	protected final byte []call(GeneratedMessageLite requestMessage, String keyId)
		throws scm.RpcException, InvalidProtocolBufferException {
		RpcResponse response = sendRequest(requestMessage, keyId);
		if (response != null) {
			// A server error comes before data; null means nothing was received.
			if (response.error != null)
				throw new scm.RpcException(response.error);
			return response.data;
		}
		return null;
	}

	/**
	 * Holder class for return values of sendRequest.
	 */
	public static final class RpcResponse {
		/**
		 * Application data that may be null.
		 */
		final byte[] data;
		/**
		 * Error strings if any specified at the RPC layer.
		 */
		final String error;

		private RpcResponse(byte[] data, String error) {
			this.data = data;
			this.error = error;
		}

		static RpcResponse fromProto(SecurityProto.Envelope proto) {
			final byte[] data;
			final String error;

			// Data is only read when the trusted flag is false; otherwise data stays null.
			if (!proto.trusted_)
				data = proto.signature_.toByteArray();
			else
				data = null;

			if (proto.active_)
				error = proto.name_.length() > 0 ?  proto.name_ : networkErrorMessage;
			else
				error = null;

			return new RpcResponse(data, error);
		}
	}
}
