package unnamed;

/**
 * Base of the app's service classes.
 */
public abstract class BaseService {
}
