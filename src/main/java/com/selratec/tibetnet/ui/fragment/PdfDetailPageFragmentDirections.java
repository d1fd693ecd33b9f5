/*
 * Provides the one navigation action out of the PDF detail page, which leads to the PDF preview
 * and carries the chosen Pressbook under "selectedPdf". The static factory creates an action
 * object. Its getArguments packs the Pressbook into a Bundle, and its getActionId names the graph
 * action. equals and hashCode both cover the value and the id, so equal actions share a hash.
 */
package com.selratec.tibetnet.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.selratec.tibetnet.R;
import com.selratec.tibetnet.model.Pressbook;

import java.io.Serializable;
import java.util.HashMap;

public class PdfDetailPageFragmentDirections {
  /**
   * The private constructor leaves the static factory as the only way in.
   */
  private PdfDetailPageFragmentDirections() {
  }

  @NonNull
  public static ActionPdfDetailPageFragmentToPdfPreviewFragment actionPdfDetailPageFragmentToPdfPreviewFragment(
      @NonNull Pressbook selectedPdf) {
    return new ActionPdfDetailPageFragmentToPdfPreviewFragment(selectedPdf);
  }

  /**
   * Its key "selectedPdf" is the same key PdfPreviewFragmentArgs.fromBundle requires, so this
   * action supplies that required argument; renaming the key on one side alone would make
   * fromBundle throw.
   */
  public static class ActionPdfDetailPageFragmentToPdfPreviewFragment implements NavDirections {
    private final HashMap arguments = new HashMap();

    /**
     * Stores the Pressbook without a null check, so a null passed here reaches the Bundle as a
     * null parcelable.
     */
    private ActionPdfDetailPageFragmentToPdfPreviewFragment(@NonNull Pressbook selectedPdf) {
      this.arguments.put("selectedPdf", selectedPdf);
    }

    /**
     * Replaces the single entry and returns this for chaining.
     */
    @NonNull
    public ActionPdfDetailPageFragmentToPdfPreviewFragment setSelectedPdf(
        @NonNull Pressbook selectedPdf) {
      this.arguments.put("selectedPdf", selectedPdf);
      return this;
    }

    /**
     * Picks putParcelable when Pressbook is declared Parcelable or the value is null,
     * putSerializable when it is Serializable, and throws UnsupportedOperationException otherwise.
     */
    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("selectedPdf")) {
        Pressbook selectedPdf = (Pressbook) arguments.get("selectedPdf");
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

    @SuppressWarnings("unchecked")
    @NonNull
    public Pressbook getSelectedPdf() {
      return (Pressbook) arguments.get("selectedPdf");
    }

    /**
     * Equal when key presence, Pressbook equality and action id all match.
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
      ActionPdfDetailPageFragmentToPdfPreviewFragment that = (ActionPdfDetailPageFragmentToPdfPreviewFragment) object;
      if (arguments.containsKey("selectedPdf") != that.arguments.containsKey("selectedPdf")) {
        return false;
      }
      if (getSelectedPdf() != null ? !getSelectedPdf().equals(that.getSelectedPdf()) : that.getSelectedPdf() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * For a null Pressbook the first step gives 31, so the result is 961 plus the action id.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getSelectedPdf() != null ? getSelectedPdf().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionPdfDetailPageFragmentToPdfPreviewFragment(actionId=" + getActionId() + "){"
          + "selectedPdf=" + getSelectedPdf()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_pdfDetailPageFragment_to_pdfPreviewFragment;
    }
  }
}
