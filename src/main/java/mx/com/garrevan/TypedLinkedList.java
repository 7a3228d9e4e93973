/*
 * A LinkedList whose mode, fixed at construction, names one element class: 0 CodePair, 1
 * CodeSplit, 2 DtcCodeParts, any other value NissanDtcCode. addLast casts to that class, so a
 * wrong element throws ClassCastException. The search and remove overrides return false or -1 for
 * an object of another class without scanning. Only addLast is checked; the other inherited
 * insertion methods take any element.
 */
package mx.com.garrevan;

import java.util.LinkedList;

public final class TypedLinkedList<E> extends LinkedList<E> {
    /**
     * Chooses the element class; the generic cast to E is unchecked, so only the concrete-class
     * cast enforces it.
     */
    public final int mode;

    public TypedLinkedList(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final void addLast(E o) {
        switch (mode) {
            case 0:
                // E.g. in mode 0, adding a CodeSplit throws here before it reaches the list.
                super.addLast((E) (CodePair) o);
                break;
            case 1:
                super.addLast((E) (CodeSplit) o);
                break;
            case 2:
                super.addLast((E) (DtcCodeParts) o);
                break;
            default:
                super.addLast((E) (NissanDtcCode) o);
                break;
        }
    }

    @Override
    public final boolean contains(Object o) {
        switch (mode) {
            case 0:
                // A null argument skips the class test and is passed on, so the list is still
                // searched for null elements; a CodeSplit in mode 0 returns false at once.
                return (o == null ? false : !(o instanceof CodePair)) ? false : super.contains((CodePair) o);
            case 1:
                return (o == null ? false : !(o instanceof CodeSplit)) ? false : super.contains((CodeSplit) o);
            case 2:
                return (o == null ? false : !(o instanceof DtcCodeParts)) ? false : super.contains((DtcCodeParts) o);
            default:
                return (o == null ? false : !(o instanceof NissanDtcCode)) ? false : super.contains((NissanDtcCode) o);
        }
    }

    @Override
    public E getLast() {
        switch (mode) {
            // Only mode 3 casts the last element; other modes, including values above 3 that
            // addLast treats as NissanDtcCode, return it unchecked. An empty list throws
            // NoSuchElementException.
            case 3:
                return (E) (NissanDtcCode) super.getLast();
            default:
                return super.getLast();
        }
    }

    @Override
    public final int indexOf(Object o) {
        switch (mode) {
            case 0:
                // Same rule as contains, with -1 for another class.
                return (o == null ? false : !(o instanceof CodePair)) ? -1 : super.indexOf((CodePair) o);
            case 1:
                return (o == null ? false : !(o instanceof CodeSplit)) ? -1 : super.indexOf((CodeSplit) o);
            case 2:
                return (o == null ? false : !(o instanceof DtcCodeParts)) ? -1 : super.indexOf((DtcCodeParts) o);
            default:
                return (o == null ? false : !(o instanceof NissanDtcCode)) ? -1 : super.indexOf((NissanDtcCode) o);
        }
    }

    @Override
    public final int lastIndexOf(Object o) {
        switch (mode) {
            case 0:
                return (o == null ? false : !(o instanceof CodePair)) ? -1 : super.lastIndexOf((CodePair) o);
            case 1:
                return (o == null ? false : !(o instanceof CodeSplit)) ? -1 : super.lastIndexOf((CodeSplit) o);
            case 2:
                return (o == null ? false : !(o instanceof DtcCodeParts)) ? -1 : super.lastIndexOf((DtcCodeParts) o);
            default:
                return (o == null ? false : !(o instanceof NissanDtcCode)) ? -1 : super.lastIndexOf((NissanDtcCode) o);
        }
    }

    @Override
    public final boolean remove(Object o) {
        switch (mode) {
            case 0:
                return (o == null ? false : !(o instanceof CodePair)) ? false : super.remove((CodePair) o);
            case 1:
                return (o == null ? false : !(o instanceof CodeSplit)) ? false : super.remove((CodeSplit) o);
            case 2:
                return (o == null ? false : !(o instanceof DtcCodeParts)) ? false : super.remove((DtcCodeParts) o);
            default:
                return (o == null ? false : !(o instanceof NissanDtcCode)) ? false : super.remove((NissanDtcCode) o);
        }
    }
}
