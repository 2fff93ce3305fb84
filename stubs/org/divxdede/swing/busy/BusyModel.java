// Stand-in for the JBusyComponent library's busy model, which no registry serves.
package org.divxdede.swing.busy;

public class BusyModel {

    private boolean busy;

    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /** The first of the model's two switches, kept under the name its callers use; nothing here reads it. */
    public void c(boolean value) {
    }

    /** The second of the model's two switches, kept under the name its callers use; nothing here reads it. */
    public void b(boolean value) {
    }
}
