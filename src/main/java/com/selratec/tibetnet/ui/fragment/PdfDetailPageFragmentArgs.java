/*
 * Holds the PDF detail page's single required argument, a Pressbook stored under
 * "selectedPressBook", and converts it to and from a Bundle. fromBundle reads an incoming Bundle
 * and fails when the key is absent. toBundle writes the map back out, using the same parcelable or
 * serializable choice as the navigation actions. The nested Builder starts from a Pressbook or
 * from an existing instance, lets the value change, and builds a new instance that has its own
 * copy of the map.
 */
package com.selratec.tibetnet.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.selratec.tibetnet.model.Pressbook;

import java.io.Serializable;
import java.util.HashMap;

public class PdfDetailPageFragmentArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private PdfDetailPageFragmentArgs() {
  }

  /**
   * Copies the given entries into this instance's own map, so later Builder changes do not reach
   * an instance already built; the Pressbook objects themselves are shared, not copied.
   */
  @SuppressWarnings("unchecked")
  private PdfDetailPageFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * The class loader is set before any read so the Bundle can rebuild app classes such as
   * Pressbook when it unparcels. A missing key raises IllegalArgumentException. A key that is
   * present but holds null is accepted and stored, because no null check follows the read.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static PdfDetailPageFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PdfDetailPageFragmentArgs __result = new PdfDetailPageFragmentArgs();
    bundle.setClassLoader(PdfDetailPageFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("selectedPressBook")) {
      Pressbook selectedPressBook;
      // Checked against the declared Pressbook class. Both interfaces are read back through the
      // same bundle.get, so only a type that has neither interface throws.
      if (Parcelable.class.isAssignableFrom(Pressbook.class) || Serializable.class.isAssignableFrom(Pressbook.class)) {
        selectedPressBook = (Pressbook) bundle.get("selectedPressBook");
      } else {
        throw new UnsupportedOperationException(Pressbook.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("selectedPressBook", selectedPressBook);
    } else {
      throw new IllegalArgumentException("Required argument \"selectedPressBook\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Pressbook getSelectedPressBook() {
    return (Pressbook) arguments.get("selectedPressBook");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("selectedPressBook")) {
      Pressbook selectedPressBook = (Pressbook) arguments.get("selectedPressBook");
      if (Parcelable.class.isAssignableFrom(Pressbook.class) || selectedPressBook == null) {
        __result.putParcelable("selectedPressBook", (Parcelable) Parcelable.class.cast(selectedPressBook));
      } else if (Serializable.class.isAssignableFrom(Pressbook.class)) {
        __result.putSerializable("selectedPressBook", (Serializable) Serializable.class.cast(selectedPressBook));
      } else {
        throw new UnsupportedOperationException(Pressbook.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Unlike the navigation actions, equality here has no action id. Two instances are equal when
   * key presence matches and their Pressbook values are equal or both null.
   */
  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    PdfDetailPageFragmentArgs that = (PdfDetailPageFragmentArgs) object;
    if (arguments.containsKey("selectedPressBook") != that.arguments.containsKey("selectedPressBook")) {
      return false;
    }
    if (getSelectedPressBook() != null ? !getSelectedPressBook().equals(that.getSelectedPressBook()) : that.getSelectedPressBook() != null) {
      return false;
    }
    return true;
  }

  /**
   * With a null Pressbook this returns 31 * 1 + 0 = 31; otherwise it returns 31 plus the
   * Pressbook's hash.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getSelectedPressBook() != null ? getSelectedPressBook().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PdfDetailPageFragmentArgs{"
        + "selectedPressBook=" + getSelectedPressBook()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies the entries of an existing instance so one value can be changed without touching the
     * original.
     */
    public Builder(PdfDetailPageFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull Pressbook selectedPressBook) {
      this.arguments.put("selectedPressBook", selectedPressBook);
    }

    /**
     * Each call creates a separate instance from the Builder's current map, so one Builder can
     * produce several independent instances.
     */
    @NonNull
    public PdfDetailPageFragmentArgs build() {
      PdfDetailPageFragmentArgs result = new PdfDetailPageFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setSelectedPressBook(@NonNull Pressbook selectedPressBook) {
      this.arguments.put("selectedPressBook", selectedPressBook);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Pressbook getSelectedPressBook() {
      return (Pressbook) arguments.get("selectedPressBook");
    }
  }
}
