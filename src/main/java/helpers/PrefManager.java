package helpers;

/**
 * The application's preferences manager.
 */
public class PrefManager {
}
