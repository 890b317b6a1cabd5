/*
 * Shows a two-column grid of sample Album entries in a RecyclerView with even spacing, under a
 * header image loaded with Glide. Both buttons clear the list and refill it from one of two
 * builder methods, and each builder notifies the adapter after adding.
 */
package com.normelin.sparshnew.ECatalogue;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.normelin.sparshnew.Album;
import com.normelin.sparshnew.AlbumsAdapter;
import com.normelin.sparshnew.R;

import java.util.ArrayList;
import java.util.List;

public class E_Catalogue extends AppCompatActivity {

    private RecyclerView recyclerView;
    private AlbumsAdapter adapter;
    private List<Album> albumList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_e_catalogue);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        albumList = new ArrayList<>();
        // Later changes to albumList reach the grid through notifyDataSetChanged calls on this
        // adapter.
        adapter = new AlbumsAdapter(this, albumList);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        // The span count passed here must match the GridLayoutManager's 2 so the decoration
        // computes the right columns; 10dp is converted to pixels first.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);


        prepareAlbums();

        Button pre = (Button)findViewById(R.id.btn_pre);
        pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAllItems1();
            }
        });

        Button next = (Button)findViewById(R.id.btn_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAllItems();
            }
        });


        try {
            // A Glide failure is only printed, so the screen still opens without the backdrop.
            Glide.with(this).load(R.drawable.cover).into((ImageView) findViewById(R.id.backdrop));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the list, notifies, then refills from prepareAlbums1, which notifies again. It pairs
     * with removeAllItems1, which refills from prepareAlbums.
     */
    private void removeAllItems() {
        this.albumList.clear();
        adapter.notifyDataSetChanged();
        prepareAlbums1();
    }
    private void removeAllItems1() {
        this.albumList.clear();
        adapter.notifyDataSetChanged();
        prepareAlbums();
    }


    /**
     * Initializing collapsing toolbar
     */
    private void initCollapsingToolbar() {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        appBarLayout.setExpanded(true);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
            }
        });
    }

    /**
     * Adding few albums
     */
    private void prepareAlbums() {
        // Ten albums are added in a fixed order, each with the cover at the same index; the
        // notifyDataSetChanged at the end redraws the grid.
        int[] covers = new int[]{
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin};

        Album a = new Album("True Quality", 13, covers[0]);
        albumList.add(a);

        a = new Album("New Quality", 8, covers[1]);
        albumList.add(a);

        a = new Album("Best Quality 5", 11, covers[2]);
        albumList.add(a);

        a = new Album("large quality", 12, covers[3]);
        albumList.add(a);

        a = new Album("standard", 14, covers[4]);
        albumList.add(a);

        a = new Album("Id metter", 1, covers[5]);
        albumList.add(a);

        a = new Album("Not need Quality", 11, covers[6]);
        albumList.add(a);

        a = new Album("Smart quality", 14, covers[7]);
        albumList.add(a);

        a = new Album("Stom", 11, covers[8]);
        albumList.add(a);

        a = new Album("Daily Quality", 17, covers[9]);
        albumList.add(a);


        adapter.notifyDataSetChanged();
    }

    private void prepareAlbums1() {
        int[] covers = new int[]{
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin,
                R.drawable.bitcoin};

        Album a = new Album("True Quality", 13, covers[0]);
        albumList.add(a);

        a = new Album("New Quality", 8, covers[1]);
        albumList.add(a);

        a = new Album("Best Quality 5", 11, covers[2]);
        albumList.add(a);

        a = new Album("large quality", 12, covers[3]);
        albumList.add(a);

        a = new Album("standard", 14, covers[4]);
        albumList.add(a);

        a = new Album("Id metter", 1, covers[5]);
        albumList.add(a);

        a = new Album("Not need Quality", 11, covers[6]);
        albumList.add(a);

        a = new Album("Smart quality", 14, covers[7]);
        albumList.add(a);

        a = new Album("Stom", 11, covers[8]);
        albumList.add(a);

        a = new Album("Daily Quality", 17, covers[9]);
        albumList.add(a);


        adapter.notifyDataSetChanged();
    }

    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column comes from the adapter position modulo spanCount, which assumes every
            // item spans a single column.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges, each item gives up a share of the spacing so the outer margins and
                // inner gaps all come out equal. For spanCount 2 and spacing 15, column 0 gets
                // left 15 and right 7, and column 1 gets left 15-7=8 and right 15. The middle gap
                // is then 7+8=15.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top margin while every item gets a bottom one, so rows
                // are spaced once between each other and at both ends.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges the outer sides get nothing. For spanCount 2 and spacing 10,
                // column 0 gets left 0 and right 5, column 1 gets left 5 and right 0, so only the
                // inner gap of 10 remains.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Top spacing goes on every row except the first, so gaps appear only between
                // rows.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Converting dp to pixel
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        // applyDimension multiplies dp by the display density, and rounding gives whole pixels:
        // 10dp at density 2.625 gives 26.25, which rounds to 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

}
