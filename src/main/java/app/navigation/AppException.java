/*
 * Abstract checked exception base that adds no members to Exception.
 */
package app.navigation;

public abstract class AppException extends Exception {
}
