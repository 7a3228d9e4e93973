/*
 * Empty injector interface that the fragment's Hilt component is cast to.
 */
package mx.com.garrevan.ui;

public interface BinaryReadTestFragment_GeneratedInjector {
}
