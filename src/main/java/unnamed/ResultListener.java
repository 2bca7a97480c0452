package unnamed;

/**
 * listen response
 */
public interface ResultListener {

	/**
	 * response
	 * 
	 * @param errorCode
	 *            int
	 * @param result
	 *            result
	 * @param requestId
	 *            request id
	 * @param requestType
	 *            request type
	 */
	public void onResult(int errorCode, BusinessResult result, long requestId, int requestType);
}
