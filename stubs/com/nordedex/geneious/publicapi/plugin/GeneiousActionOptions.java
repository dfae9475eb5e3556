// Stand-in for the Geneious host: the name, description and icons of an action, and whether it is Pro-only.
package com.nordedex.geneious.publicapi.plugin;

public class GeneiousActionOptions {
    final String name;
    final String description;
    final Icons icons;
    boolean proOnly = false;

    public GeneiousActionOptions(String name) {
        this(name, null);
    }

    public GeneiousActionOptions(String name, String description) {
        this(name, description, null);
    }

    public GeneiousActionOptions(String name, String description, Icons icons) {
        this.name = name;
        this.description = description;
        this.icons = icons;
    }

    public GeneiousActionOptions setProOnly(boolean proOnly) {
        this.proOnly = proOnly;
        return this;
    }
}
