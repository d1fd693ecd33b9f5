/*
 * Carries the search query handed to the search results screen. fromBundle reads it from the
 * Bundle the destination received and fails if the key is absent, while toBundle writes it back
 * under the same "searchQuery" key. The Builder creates or alters instances by copying maps, so a
 * built object is not changed by later builder calls.
 */
package com.selratec.tibetnet.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class SearchResultFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  /**
   * Used only by fromBundle, which fills the map right after.
   */
  private SearchResultFragmentArgs() {
  }

  private SearchResultFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so the builder's map and this object's map stay separate.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static SearchResultFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SearchResultFragmentArgs __result = new SearchResultFragmentArgs();
    // Sets the class loader before reading so the Bundle can unmarshal values of app classes.
    bundle.setClassLoader(SearchResultFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("searchQuery")) {
      String searchQuery;
      // A key that is present but mapped to null yields null here and is stored as is; only a
      // missing key throws.
      searchQuery = bundle.getString("searchQuery");
      __result.arguments.put("searchQuery", searchQuery);
    } else {
      // A missing query is an error because the argument has no default to fall back on.
      throw new IllegalArgumentException("Required argument \"searchQuery\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public String getSearchQuery() {
    return (String) arguments.get("searchQuery");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("searchQuery")) {
      String searchQuery = (String) arguments.get("searchQuery");
      __result.putString("searchQuery", searchQuery);
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SearchResultFragmentArgs that = (SearchResultFragmentArgs) object;
    if (arguments.containsKey("searchQuery") != that.arguments.containsKey("searchQuery")) {
      return false;
    }
    if (getSearchQuery() != null ? !getSearchQuery().equals(that.getSearchQuery()) : that.getSearchQuery() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a null query the hash is 31; otherwise it is 31 plus the string's hash.
    result = 31 * result + (getSearchQuery() != null ? getSearchQuery().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "SearchResultFragmentArgs{"
        + "searchQuery=" + getSearchQuery()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public Builder(@NonNull SearchResultFragmentArgs original) {
      // Copies the original's entries, so setSearchQuery on this builder leaves the original
      // untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    public Builder(@NonNull String searchQuery) {
      this.arguments.put("searchQuery", searchQuery);
    }

    @NonNull
    public SearchResultFragmentArgs build() {
      SearchResultFragmentArgs result = new SearchResultFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setSearchQuery(@NonNull String searchQuery) {
      this.arguments.put("searchQuery", searchQuery);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getSearchQuery() {
      return (String) arguments.get("searchQuery");
    }
  }
}
