/*
 * Reuses FavouriteFragment unchanged and only sets the inherited listType to "fav" in its
 * constructor.
 */
package favorites;

import account.FavouriteFragment;

/** Explore's "علاقه مندی" tab: the user's favourites, shown and paged as FavouriteFragment shows the watch list. */
public class FavoritesFragment extends FavouriteFragment {
    public FavoritesFragment() {
        listType = "fav";
    }
}
