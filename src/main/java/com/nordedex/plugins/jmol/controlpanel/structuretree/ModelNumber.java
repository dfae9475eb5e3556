/*
 * Model to show: a positive number, or the ALL sentinel holding -1 that includes every model.
 * Equality and hashCode use the number alone.
 */
package com.nordedex.plugins.jmol.controlpanel.structuretree;

public class ModelNumber {
    private final int number;

    private ModelNumber(int number) {
        this.number = number;
    }

    /**
     * The only instance holding -1, because of rejects anything below 1. toString and includes
     * recognise it by identity.
     */
    public static final ModelNumber ALL = new ModelNumber(-1);

    public static ModelNumber of(int number) {
        if(number < 1) {
            throw new IllegalArgumentException("Model should be a positive number, was " + number);
        }
        return new ModelNumber(number);
    }

    @Override
    public String toString() {
        return this == ALL ? "All" : number+"";
    }

    /**
     * For example, of(2) includes 2 but not 3, while ALL includes any model.
     */
    public boolean includes(int model) {
        return this == ALL || number == model;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ModelNumber that = (ModelNumber) o;

        if (number != that.number) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return number;
    }
}
