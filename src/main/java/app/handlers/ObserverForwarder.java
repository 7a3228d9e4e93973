/*
 * Adapts a function to the lifecycle Observer interface: onChanged passes each value to the stored
 * function, and equals and hashCode delegate to that function, so two forwarders around equal
 * functions count as equal observers. The kind integer picks a branch in every method; kinds 0 to
 * 3 cast the function to DispatchFunction first, and all other kinds call it as a plain Function1.
 */
package app.handlers;

import androidx.lifecycle.Observer;
import kotlin.jvm.functions.Function1;

/**
 * Observer that forwards each value to a wrapped function; equality and hash code follow that function.
 */
public final class ObserverForwarder implements Observer {
   
   /**
    * Kinds 0 to 3 expect a DispatchFunction and any other kind any Function1. A target of the wrong
    * type throws ClassCastException on first use, not at construction.
    */
   public final Function1 target;
   /**
    * Selects the branch in every method; the cast branches act like the default one apart from the
    * cast.
    */
   public final int kind;
   
   public ObserverForwarder(Function1 core, int kind) {
      super();
      this.kind = kind;
      this.target = core;
   }
   
   /**
    * Returns the stored function itself after the kind's cast, so equals can compare it with
    * another forwarder's function.
    */
   public final Function1 getTarget() {
      switch (kind) {
         case 0:
            return (DispatchFunction) (DispatchFunction) target;
         case 1:
            return (DispatchFunction) (DispatchFunction) target;
         case 2:
            return (DispatchFunction) (DispatchFunction) target;
         case 3:
            return (DispatchFunction) (DispatchFunction) target;
         default:
            return target;
       }
   }

   @Override
   public boolean equals(Object other) {
       // Null or any object that is not an ObserverForwarder gives false; otherwise this
       // function's equals decides against the other's function, so the two forwarders' kinds need
       // not match.
       switch (kind) {
         case 0:
            if (!(other instanceof Observer) || !(other instanceof ObserverForwarder)) {
               return false;
            } else {
               Function1 otherTarget = ((ObserverForwarder) other).getTarget();
               return ((DispatchFunction) (DispatchFunction) target).equals(otherTarget);
            }
         case 1:
            if (!(other instanceof Observer) || !(other instanceof ObserverForwarder)) {
               return false;
            } else {
               Function1 otherTarget = ((ObserverForwarder) other).getTarget();
               return ((DispatchFunction) (DispatchFunction) target).equals(otherTarget);
            }
         case 2:
            if (!(other instanceof Observer) || !(other instanceof ObserverForwarder)) {
               return false;
            } else {
               Function1 otherTarget = ((ObserverForwarder) other).getTarget();
               return ((DispatchFunction) (DispatchFunction) target).equals(otherTarget);
            }
         case 3:
            if (!(other instanceof Observer) || !(other instanceof ObserverForwarder)) {
               return false;
            } else {
               Function1 otherTarget = ((ObserverForwarder) other).getTarget();
               return ((DispatchFunction) (DispatchFunction) target).equals(otherTarget);
            }
         default:
            if (!(other instanceof Observer) || !(other instanceof ObserverForwarder)) {
               return false;
            } else {
               Function1 otherTarget = ((ObserverForwarder) other).getTarget();
               return target.equals(otherTarget);
            }
       }
   }

   @Override
   public int hashCode() {
       // Hashes the same function that equals compares, so equal forwarders always have equal hash
       // codes.
       switch (kind) {
         case 0:
            return ((DispatchFunction) (DispatchFunction) target).hashCode();
         case 1:
            return ((DispatchFunction) (DispatchFunction) target).hashCode();
         case 2:
            return ((DispatchFunction) (DispatchFunction) target).hashCode();
         case 3:
            return ((DispatchFunction) (DispatchFunction) target).hashCode();
         default:
            return target.hashCode();
       }
   }
   
   @Override
   public void onChanged(Object o) {
      // Passes the value, null included, straight to the function and discards the result of
      // invoke.
      switch (kind) {
         case 0:
            ((DispatchFunction) (DispatchFunction) target).invoke(o);
            return;
         case 1:
            ((DispatchFunction) (DispatchFunction) target).invoke(o);
            return;
         case 2:
            ((DispatchFunction) (DispatchFunction) target).invoke(o);
            return;
         case 3:
            ((DispatchFunction) (DispatchFunction) target).invoke(o);
            return;
         default:
            target.invoke(o);
            return;
       }
   }
}
