/*
 * Gives the three-part key value equality, so JPA can find and cache rows by key: two keys are
 * equal only when ancestor, descendant and distance all match.
 */
package com.raltafen.hubble.common.po.jpa;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Id class of DataResTagTreePo: the same three key fields, with the same names and types.
 */
@Getter
@Setter
@NoArgsConstructor
public class DataResTagTreePoPK implements Serializable {
    private static final long serialVersionUID = 1L;

    private int ancestor;
    private int descendant;
    /**
     * A byte, so distance can only hold values from -128 to 127.
     */
    private byte distance;

    public DataResTagTreePoPK(int ancestor, int descendant, byte distance) {
        this.ancestor = ancestor;
        this.descendant = descendant;
        this.distance = distance;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares with getClass rather than instanceof, so an instance of a subclass never equals
        // this key.
        if (o == null || getClass() != o.getClass()) return false;

        DataResTagTreePoPK that = (DataResTagTreePoPK) o;

        if (ancestor != that.ancestor) return false;
        if (descendant != that.descendant) return false;
        if (distance != that.distance) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier hash. For example, ancestor 1, descendant 2 and distance 1
        // give (1*31+2)*31+1 = 1024.
        int result = ancestor;
        result = 31 * result + descendant;
        result = 31 * result + distance;
        return result;
    }
}
