// Stand-in for DataBindingComponent of androidx.databinding:databinding-runtime (not served here).
package androidx.databinding;

/**
 * Holds a layout's binding adapters; the app's layouts use none, so it has no members.
 */
public interface DataBindingComponent {
}
