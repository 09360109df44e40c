/*
 * Shows the search landing screen: a tappable search box, a grid of genres and a horizontal row of
 * artists. The view is inflated once and kept in a field, so coming back from the back stack
 * reuses it without loading again. Genres are fetched first, and the artist list is requested only
 * from the genre success callback, so artists stay hidden whenever genres fail. Every tap replaces
 * the fy_home container with another fragment, puts this fragment on the back stack and passes a
 * "page" argument of "search".
 */
package com.branovel.melodify.fragment;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branovel.melodify.R;
import com.branovel.melodify.a_api.ArtistsListApi;
import com.branovel.melodify.a_api.SearchGenresListApi;
import com.branovel.melodify.activity.MainActivity;
import com.branovel.melodify.adapter.ArtistsAdapter;
import com.branovel.melodify.adapter.SearchGenreAdapter;
import com.branovel.melodify.fragment.artist.ArtistsDetailsFragment;
import com.branovel.melodify.fragment.search.SearchFragment;
import com.branovel.melodify.fragment.search.SearchGenreSongFragment;
import com.branovel.melodify.helper.SessionManager;
import com.branovel.melodify.model.ArtistsModel;
import com.branovel.melodify.model.SearchCategoryModel;

import java.util.ArrayList;
import java.util.Objects;

public class SearchMainFragment extends Fragment {
    View view;
    SessionManager sessionManager;
    TelephonyManager telephonyManager;
    TextView txt_seachMain;
    GridLayoutManager manager;
    RecyclerView rv_genre_list,rv_artists;
    LinearLayout llGenres,llArtists;
    ProgressBar progressBar;
    String st_page="search";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view makes setup, listeners and network loading run only on the first
        // creation; later calls just return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_search_main, container, false);
            if(getActivity()!= null){
                sessionManager=new SessionManager(getActivity());
                // This must be set before initUI, which reads it to pick the genre grid's column
                // count.
                telephonyManager = (TelephonyManager) getActivity().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                initUI(view);

                txt_seachMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // addToBackStack(null) lets the back button pop to this fragment, which
                        // then returns its cached view.
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        Fragment fragment = new SearchFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("page", st_page);
                        fragment.setArguments(bundle);
                        ft.replace(R.id.fy_home, fragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                });

            }
        }
        return view;
    }

    /**
     * Binds the views, sets both layout managers, hides the genre section and starts the genre
     * request, which is the first step of the load chain.
     */
    private void initUI(View view) {
        progressBar=view.findViewById(R.id.progressBar) ;
        llGenres=view.findViewById(R.id.llGenres) ;
        llArtists=view.findViewById(R.id.llArtists) ;
        rv_genre_list=view.findViewById(R.id.rv_seachlist) ;
        txt_seachMain=view.findViewById(R.id.txt_seachMain) ;
        // Devices without telephony (tablets) get a wider genre grid
        if (Objects.requireNonNull(telephonyManager).getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            manager = new GridLayoutManager(getActivity(), 4);
        } else {
            manager = new GridLayoutManager(getActivity(), 2);
        }
        rv_artists= view.findViewById(R.id.rv_artists);
        // Artists scroll sideways in a single row, not in the genre grid.
        rv_artists.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rv_genre_list.setLayoutManager(manager) ;

        // The genre section stays hidden until the genre request succeeds.
        llGenres.setVisibility(View.GONE);


        GetSearchGenres();
    }
    /**
     * Hides the artist row, shows the spinner and requests genres with the session token. On
     * success it builds the genre adapter, reveals the section and chains GetArtist.
     */
    public void GetSearchGenres() {
        llArtists.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        SearchGenresListApi searchCategoryApi = new SearchGenresListApi(getActivity(), new SearchGenresListApi.onSearchGenresListener() {
                @Override
                public void onSearchCategorySuccess(ArrayList<SearchCategoryModel> arrayList) {
                    SearchGenreAdapter adapterCategory = new SearchGenreAdapter(getActivity(), arrayList, new SearchGenreAdapter.onSearchCategoryListener() {
                        @Override
                        public void onSearchClick(String id, String name,String image) {
                            FragmentTransaction ft  = getActivity().getSupportFragmentManager().beginTransaction();
                            Fragment fragment = new SearchGenreSongFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("id", id);
                            bundle.putString("name", name);
                            bundle.putString("image", image);
                            bundle.putString("page", st_page);

                            fragment.setArguments(bundle);
                            ft.replace(R.id.fy_home, fragment);
                            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    });
                    rv_genre_list.setAdapter(adapterCategory);
                    // Activity.runOnUiThread runs this at once if the callback is already on the
                    // UI thread, and posts it to the UI thread otherwise.
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            llGenres.setVisibility(View.VISIBLE);
                        }
                    });
                    // Artists load only after genres succeed, so the two sections fill in that
                    // order.
                    GetArtist();
                }

                @Override
                public void onSearchCategoryFailed(String message) {
                    progressBar.setVisibility(View.GONE);
                    llGenres.setVisibility(View.GONE);
                }

                @Override
                public void onSearchCategoryServerFAiled(String message) {
                    progressBar.setVisibility(View.GONE);
                    llGenres.setVisibility(View.GONE);
                }
            });
            searchCategoryApi.genresList(sessionManager.getToken());
    }

    /**
     * Requests the artist list with the session token, an empty string and true. On success it
     * shows the row and sets an adapter built with false, and on failure it hides the row.
     */
    public void GetArtist() {
        ArtistsListApi artistsListing = new ArtistsListApi(getActivity(), new ArtistsListApi.onArtistsListener() {
            @Override
            public void onArtistsSuccess(ArrayList<ArtistsModel> artistsModels) {
                llArtists.setVisibility(View.VISIBLE);
                ArtistsAdapter adapter=new ArtistsAdapter(getActivity(), artistsModels, false, new ArtistsAdapter.onArtsitsListener() {
                    @Override
                    public void onArtistsClick(String  artistId, String artistTitle, String artistImage, boolean like) {
                        // The tapped artist's id, image, title and like flag go to the details
                        // screen, along with "whichplay" set to "artists" and the page tag.
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        Fragment fragment = new ArtistsDetailsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("artistId", artistId);
                        bundle.putString("artistImage", artistImage);
                        bundle.putString("artistTitle", artistTitle);
                        bundle.putBoolean("like", like);
                        bundle.putString("whichplay", "artists");
                        bundle.putString("page", st_page);
                        fragment.setArguments(bundle);
                        ft.replace(R.id.fy_home, fragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                });

                rv_artists.setAdapter(adapter);

            }

            @Override
            public void onArtistsFailed(String message) {
                llArtists.setVisibility(View.GONE);
            }

            @Override
            public void onArtistsServerFailed(String message) {
                llArtists.setVisibility(View.GONE);

            }
        });
        artistsListing.artistsList(sessionManager.getToken(),"", true);

    }


    @Override
    public void onResume() {
        // Asks the host to mark the search tab each time this fragment resumes; the cast throws
        // ClassCastException if the host is not MainActivity.
        super.onResume();
        ((MainActivity) getActivity()).TabSelectSearch();
    }
}
