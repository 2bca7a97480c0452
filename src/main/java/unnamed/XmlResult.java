/*
 * Wraps the raw XML text of a server reply as a BusinessResult. Only the constructor sets a field,
 * the XML string; the other fields have no setter in this class, so they keep their defaults.
 */
package unnamed;

public class XmlResult implements BusinessResult {

	private String xmlResult;

	// request type
	private int requestType;

	// request id
	private long requestId;

	private String status;
	
	private String errorCode;
	
	private String desc;
	
	private String focus;
	
	private String operation;
	
	private String dataSrcId;
	
	private String dataSrcName;
	
	/**
	 * constructor
	 */
	public XmlResult() {
		// The no-argument form leaves the XML string null.
		this(null);
	}

	/**
	 * constructor
	 * 
	 * @param result
	 */
	public XmlResult(String result) {
		xmlResult = result;
	}

	/**
	 * @return xmlResult
	 */
	public String getXmlResult() {
		return xmlResult;
	}

	@Override
	public String toString() {
		// Prints the metadata fields but not the XML text; with default values it shows 0 for the
		// type and id and null for every string.
		StringBuffer buf = new StringBuffer();
		buf.append("mRequestType").append("=").append(requestType).append(", ");
		buf.append("mRequestId").append("=").append(requestId).append(", ");
		buf.append("mStatus").append("=").append(status).append(", ");
		buf.append("mErrorCode").append("=").append(errorCode).append(", ");
		buf.append("mDesc").append("=").append(desc).append(", ");
		buf.append("mFocus").append("=").append(focus).append(", ");
		buf.append("mOperation").append("=").append(operation).append(", ");
		buf.append("mDataSrcId").append("=").append(dataSrcId).append(", ");
		buf.append("mDataSrcName").append("=").append(dataSrcName);
		return buf.toString();
	}
}
