package eb.tresos.oemas.essentialsdemo;

/**
 * Exception that is thrown in case the creation of an oemas project failed.
 */
public class ProjectTransformationFailedException extends Exception {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = -6883333108809664040L;

	/**
	 * Creates a new instance.
	 * 
	 * @param e - underlying exception
	 */
	public ProjectTransformationFailedException(Exception e) {
		// The cause is kept so its stack trace prints with this exception.
		super(e);
	}
}
