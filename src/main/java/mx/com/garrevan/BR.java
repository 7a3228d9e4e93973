package mx.com.garrevan;

/** Generated-style binding-resource ids: no layout of this app declares a bound variable. */
public class BR {
  public static final int _all = 0;
}
