/*
 * Tree depths in declaration order, from All (highest) down to Atom.
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

enum Level {
    All, Model, Chain, Residue, Atom;

    boolean isHigherThan(Level other) {
        return ordinal() < other.ordinal();
    }
}
