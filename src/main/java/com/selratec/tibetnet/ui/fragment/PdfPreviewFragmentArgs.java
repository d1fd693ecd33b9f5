/*
 * Unpacks and repacks the PDF preview's single required argument, a Pressbook under "selectedPdf".
 * This is the same key that the PDF detail page's navigation action writes. fromBundle reads the
 * argument from an incoming Bundle and rejects a Bundle that lacks the key. toBundle writes it out
 * again. The Builder creates or edits a copy of the argument map before build.
 */
package com.selratec.tibetnet.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import com.selratec.tibetnet.model.Pressbook;

import java.io.Serializable;
import java.util.HashMap;

public class PdfPreviewFragmentArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private PdfPreviewFragmentArgs() {
  }

  /**
   * putAll gives the new instance its own map, so edits made later through the Builder do not
   * change an instance already returned by build.
   */
  @SuppressWarnings("unchecked")
  private PdfPreviewFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * The class loader is set first so an unparcelled Pressbook can be rebuilt. A missing key throws
   * IllegalArgumentException. A present key holding null is stored as null, with no further check.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static PdfPreviewFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PdfPreviewFragmentArgs __result = new PdfPreviewFragmentArgs();
    bundle.setClassLoader(PdfPreviewFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("selectedPdf")) {
      Pressbook selectedPdf;
      // Either interface lets bundle.get return the object, so both cases share one read; only a
      // Pressbook type with neither interface throws.
      if (Parcelable.class.isAssignableFrom(Pressbook.class) || Serializable.class.isAssignableFrom(Pressbook.class)) {
        selectedPdf = (Pressbook) bundle.get("selectedPdf");
      } else {
        throw new UnsupportedOperationException(Pressbook.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("selectedPdf", selectedPdf);
    } else {
      throw new IllegalArgumentException("Required argument \"selectedPdf\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Pressbook getSelectedPdf() {
    return (Pressbook) arguments.get("selectedPdf");
  }

  /**
   * Mirrors fromBundle: the value goes out under the same key, so passing the result to fromBundle
   * yields an equal instance.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("selectedPdf")) {
      Pressbook selectedPdf = (Pressbook) arguments.get("selectedPdf");
      // A null value lands here too, since the cast of null succeeds and putParcelable stores
      // null.
      if (Parcelable.class.isAssignableFrom(Pressbook.class) || selectedPdf == null) {
        __result.putParcelable("selectedPdf", (Parcelable) Parcelable.class.cast(selectedPdf));
      } else if (Serializable.class.isAssignableFrom(Pressbook.class)) {
        __result.putSerializable("selectedPdf", (Serializable) Serializable.class.cast(selectedPdf));
      } else {
        throw new UnsupportedOperationException(Pressbook.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Compares only key presence and the Pressbook; there is no action id to compare.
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
    PdfPreviewFragmentArgs that = (PdfPreviewFragmentArgs) object;
    if (arguments.containsKey("selectedPdf") != that.arguments.containsKey("selectedPdf")) {
      return false;
    }
    if (getSelectedPdf() != null ? !getSelectedPdf().equals(that.getSelectedPdf()) : that.getSelectedPdf() != null) {
      return false;
    }
    return true;
  }

  /**
   * Returns 31 for a null Pressbook and 31 plus its hash otherwise, so it agrees with equals.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getSelectedPdf() != null ? getSelectedPdf().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PdfPreviewFragmentArgs{"
        + "selectedPdf=" + getSelectedPdf()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Takes over every entry of an existing instance as the starting point for changes.
     */
    public Builder(PdfPreviewFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull Pressbook selectedPdf) {
      this.arguments.put("selectedPdf", selectedPdf);
    }

    @NonNull
    public PdfPreviewFragmentArgs build() {
      PdfPreviewFragmentArgs result = new PdfPreviewFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setSelectedPdf(@NonNull Pressbook selectedPdf) {
      this.arguments.put("selectedPdf", selectedPdf);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Pressbook getSelectedPdf() {
      return (Pressbook) arguments.get("selectedPdf");
    }
  }
}
