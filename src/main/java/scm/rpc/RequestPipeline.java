package scm.rpc;

import scm.signing.SecurityProto;

/**
 * Passes outgoing requests through a stage and checks incoming responses with a digest checksum.
 *
 * @see scm.signing.SecurityProto.ProtectionLevel
 */
public final class RequestPipeline {
	/**
	 * Interface to the intermediate stages that will perform actual work on the constructed
	 * request.
	 */
	public interface PipelineStage {
		/**
		 * Perform operations on the outgoing request.
		 * @param request The outgoing request.
		 * @return The updated request.
		 */
		SecurityProto.Envelope.EnvelopeBuilder processRequest(SecurityProto.Envelope.EnvelopeBuilder request);

		/**
		 * Perform operations on RPC responses.
		 * @param response The incoming response from the server.
		 */
		void processResponse(SecurityProto.Envelope response);
	}

	/**
	 * Creates a pipeline with the given stage.
	 * @param stage Stage for outgoing requests; incoming responses are checked by a
	 *                 {@link DigestChecksum}.
	 */
	public RequestPipeline(PipelineStage stage) {
		// Requests go only through this stage; responses are checked only by the checksum created
		// below, not by the stage.
		this.stage = stage;
		checksum = new DigestChecksum();
	}

	/** 
	 * Passes the given RPC request through the stage.
	 * 
	 * @param request The outgoing request message.
	 * @return The request as returned by the stage.
	 */
	public final SecurityProto.Envelope.EnvelopeBuilder processRequest(SecurityProto.Envelope.EnvelopeBuilder request) {
		return stage.processRequest(request);
	}

	public final void processResponse(SecurityProto.Envelope response) {
		checksum.processResponse(response);
	}

	@Override
	public final String toString() {
		// Names the stage class only, not the checksum.
		return stage.getClass().getName();
	}

	private final PipelineStage checksum;
	private final PipelineStage stage;

}
