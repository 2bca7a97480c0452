package unnamed;

/**
 * A result of a business request (XmlResult holds the answer's XML text).
 */
public interface BusinessResult {
}
