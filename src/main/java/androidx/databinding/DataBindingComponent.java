package androidx.databinding;

/**
 * The app's binding component, which the data-binding compiler writes into every app that uses
 * data binding. No layout of this app declares binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
