/*
 * Carries the PDF viewer's single required argument, a String file name under "selectedFileName",
 * between a Bundle and typed getters. Unlike the Pressbook argument classes, it rejects null in
 * fromBundle, in the Builder's String constructor and in the Builder's setter, so those paths
 * cannot yield a null name. An empty string passes every check, because only null is tested.
 * toBundle writes the name with putString, with no type branching.
 */
package com.selratec.tibetnet.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class PdfViewerFragmentArgs implements NavArgs {
  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap();

  @SuppressWarnings("unchecked")
  private PdfViewerFragmentArgs() {
  }

  /**
   * Copies the Builder's entries so the built instance keeps its own map.
   */
  @SuppressWarnings("unchecked")
  private PdfViewerFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * The class loader is set first, as in the other argument classes, though a String needs no
   * custom class. A missing key and a present key holding null both raise
   * IllegalArgumentException, each with its own message.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static PdfViewerFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PdfViewerFragmentArgs __result = new PdfViewerFragmentArgs();
    bundle.setClassLoader(PdfViewerFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("selectedFileName")) {
      String selectedFileName;
      // getString returns null both for a stored null and for a value of another type under this
      // key, and both cases reach the null check below.
      selectedFileName = bundle.getString("selectedFileName");
      if (selectedFileName == null) {
        throw new IllegalArgumentException("Argument \"selectedFileName\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("selectedFileName", selectedFileName);
    } else {
      throw new IllegalArgumentException("Required argument \"selectedFileName\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSelectedFileName() {
    return (String) arguments.get("selectedFileName");
  }

  /**
   * Writes the name back with putString; because the constructor paths above reject null, the
   * value written is normally non-null.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("selectedFileName")) {
      String selectedFileName = (String) arguments.get("selectedFileName");
      __result.putString("selectedFileName", selectedFileName);
    }
    return __result;
  }

  /**
   * Equal when key presence matches and the names are equal by String.equals, so the comparison is
   * case-sensitive.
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
    PdfViewerFragmentArgs that = (PdfViewerFragmentArgs) object;
    if (arguments.containsKey("selectedFileName") != that.arguments.containsKey("selectedFileName")) {
      return false;
    }
    if (getSelectedFileName() != null ? !getSelectedFileName().equals(that.getSelectedFileName()) : that.getSelectedFileName() != null) {
      return false;
    }
    return true;
  }

  /**
   * Example: for the name "a", whose String hash is 97, the result is 31 * 1 + 97 = 128.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getSelectedFileName() != null ? getSelectedFileName().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PdfViewerFragmentArgs{"
        + "selectedFileName=" + getSelectedFileName()
        + "}";
  }

  @SuppressWarnings("unchecked")
  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Copies entries without a null check; none is needed, since an existing instance came through
     * fromBundle or a checked Builder.
     */
    public Builder(PdfViewerFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    /**
     * Rejects null up front, so build cannot produce an instance whose getter returns null through
     * this path.
     */
    @SuppressWarnings("unchecked")
    public Builder(@NonNull String selectedFileName) {
      if (selectedFileName == null) {
        throw new IllegalArgumentException("Argument \"selectedFileName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedFileName", selectedFileName);
    }

    @NonNull
    public PdfViewerFragmentArgs build() {
      PdfViewerFragmentArgs result = new PdfViewerFragmentArgs(arguments);
      return result;
    }

    /**
     * Same null rule as the constructor; the map keeps its old value when the check throws.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setSelectedFileName(@NonNull String selectedFileName) {
      if (selectedFileName == null) {
        throw new IllegalArgumentException("Argument \"selectedFileName\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("selectedFileName", selectedFileName);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSelectedFileName() {
      return (String) arguments.get("selectedFileName");
    }
  }
}
