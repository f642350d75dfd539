/*
 * Immutable complex number compared by exact class and == on both parts; toString also prints its
 * magnitude from Math.hypot.
 */
package app.visualizer;

import java.util.Objects;

/** A plain Cartesian representation of complex numbers. */
public class Complex {

  public final double real;
  public final double imaginary;

  public Complex(double real,
          double imaginary) {
      this.real = real;
      this.imaginary = imaginary;
  }

  @Override
  public boolean equals(Object o) {
    if (o == null) {
      return false;
    }

    Class<?> type = o.getClass();

    if (Complex.class != type) {
      return false;
    }

    Complex other = (Complex) o;
    return real == other.real && imaginary == other.imaginary;
  }

  @Override
  public int hashCode() {
    // Adding 0.0 turns -0.0 into 0.0, so 0.0 and -0.0, which == treats as equal, hash alike.
    return Objects.hash(real + 0.0, imaginary + 0.0);
  }

  @Override
  public String toString() {
    return String.format("hypot: %s, complex: %s+%si", Math.hypot(real, imaginary), real, imaginary);
  }
}
