/*
 * Holds a mutable success flag and message for a business result; they start as false and null.
 */
package unnamed;

public class BaseResult implements BusinessResult {
	protected boolean success;
	protected String message;

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
