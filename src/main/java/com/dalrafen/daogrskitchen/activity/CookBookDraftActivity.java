/*
 * Shows the user's cookbook drafts as a paged list fetched through CloudApi, with load-more paging
 * and no pull-to-refresh. initViews installs the adapter and fetches page 0. Each load-more bumps
 * pageIndex and fetches again, and showDrafts merges the page into the drafts list that the
 * adapter reads. Tapping a row opens that draft in AddCookBookActivity and closes this screen.
 * Tapping a row's delete view deletes the draft remotely and reloads from page 0.
 */
package com.dalrafen.daogrskitchen.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.daogrskitchen.R;
import com.dalrafen.daogrskitchen.bean.CookbookDraftBean;
import com.dalrafen.daogrskitchen.api.CloudApi;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CookBookDraftActivity extends BaseActivity {

    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.cb_draft_nodraftlayout)
    ConstraintLayout mNoDraftLayout;
    @BindView(R.id.rv)
    RecyclerView rv;

    /**
     * Zero-based page that the next loadDrafts call requests; it is incremented before a load-more
     * fetch and stepped back when that fetch fails.
     */
    int pageIndex = 0;
    /**
     * Backing list for CookbookDraftAdapter; showDrafts clears and appends to this same list, so
     * the adapter must be notified after every change.
     */
    List<CookbookDraftBean> drafts = new ArrayList<>();

    /**
     * Launches this screen from any context with no extras, so a new instance always starts at
     * page 0.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CookBookDraftActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cook_book_draft;
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Pull-to-refresh is off; the list only grows by load-more, which showDrafts switches on
        // or off for each page.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances before fetching so loadDrafts requests the next page; onError undoes
                // this if the fetch fails.
                pageIndex++;
                loadDrafts();
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new CookbookDraftAdapter());
        // First fetch, with pageIndex still 0.
        loadDrafts();
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @OnClick(R.id.add_cp_back)
    public void back() {
        finish();
    }

    private void loadDrafts() {
        // pageIndex is passed by value when the request starts, while the callbacks read the field
        // again when they run.
        CloudApi.getDraftList(new CloudApi.ResultCallback() {
            @Override
            public void result(Object results) {
                // The result is cast to a draft list; showDrafts then uses the current pageIndex
                // to decide whether to replace or append.
                showDrafts((List<CookbookDraftBean>) results);
            }

            @Override
            public void onError() {
                // Undoes the load-more increment so the next attempt asks for the same page; for
                // example, a failed fetch of page 2 steps back to 1, and the next load-more
                // requests 2 again, while page 0 stays 0.
                if (pageIndex > 0) {
                    pageIndex--;
                }
                // Both indicators are stopped so the layout leaves its loading state even though
                // nothing was added.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }, pageIndex);
    }

    public void showDrafts(List<CookbookDraftBean> drafts) {
        // Page 0 replaces the whole list, so the reload after a delete drops rows that no longer
        // exist; later pages are appended.
        if (pageIndex == 0) {
            this.drafts.clear();
        }
        this.drafts.addAll(drafts);
        // a full page of 10 means there may be more to load
        if (drafts.size() > 0 && drafts.size() % 10 == 0) {
            // For example, a page of 10 or 20 rows keeps load-more on, while a page of 7 rows or
            // an empty page turns it off.
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        rv.getAdapter().notifyDataSetChanged();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // The empty-state layout depends on the merged list rather than this page, so an empty
        // later page keeps earlier rows visible.
        if (this.drafts.size() > 0) {
            mNoDraftLayout.setVisibility(View.GONE);
        } else {
            mNoDraftLayout.setVisibility(View.VISIBLE);
        }
    }

    private void deleteDraft(CookbookDraftBean cookbookDraftBean) {
        CloudApi.deleteDraft(new CloudApi.ResultCallback() {
            @Override
            public void result(Object results) {
                // After a delete, paging restarts at the first page so the removed row disappears
                // and the page count starts over.
                pageIndex = 0;
                loadDrafts();
            }

            @Override
            public void onError() {

            }
        }, cookbookDraftBean);
    }

    private void openDraft(CookbookDraftBean cookbookDraftBean) {
        // The draft is handed to the editor screen and this list is closed.
        AddCookBookActivity.start(this, cookbookDraftBean, false);
        finish();
    }

    class CookbookDraftViewHolder extends RecyclerView.ViewHolder {

        /**
         * Draft currently bound to this row; the click listeners, set once in the constructor,
         * read it at click time, so a recycled holder acts on whichever draft it now shows.
         */
        CookbookDraftBean bean;

        ImageView cover;
        TextView nameText;
        TextView createDateText;
        View deleteView;

        public CookbookDraftViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDraft(bean);
                }
            });
            cover = itemView.findViewById(R.id.cover);
            nameText = itemView.findViewById(R.id.cb_name);
            createDateText = itemView.findViewById(R.id.create_date);
            deleteView = itemView.findViewById(R.id.item_delete);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteDraft(bean);
                }
            });
        }

        public void bind(CookbookDraftBean bean) {
            this.bean = bean;
            nameText.setText(bean.getTitle());
            createDateText.setText(bean.createDateShowString());
            // With no album value, any pending Picasso load into this recycled view is cancelled
            // and the image is cleared, so an earlier draft's cover cannot land on this row.
            if (!bean.getAlbums().isEmpty()) {
                Picasso.with(getBaseContext())
                        .load(bean.getAlbums())
                        .into(cover);
            } else {
                Picasso.with(getBaseContext()).cancelRequest(cover);
                cover.setImageDrawable(null);
            }
        }
    }

    class CookbookDraftAdapter extends RecyclerView.Adapter {
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates CookbookDraftViewHolder.
            bindItemView((CookbookDraftViewHolder) holder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored; every row uses the same item layout.
            return inflateItemView(parent, viewType);
        }

        @NonNull
        public CookbookDraftViewHolder inflateItemView(@NonNull ViewGroup parent, int viewType) {
            // The row is inflated against parent without attaching, so it gets the parent's layout
            // params and RecyclerView adds it itself.
            return new CookbookDraftViewHolder(getLayoutInflater().inflate(R.layout.cookbook_draft_item_layout, parent, false));
        }

        public void bindItemView(@NonNull CookbookDraftViewHolder holder, int position) {
            holder.bind(drafts.get(position));
        }

        @Override
        public int getItemCount() {
            return drafts.size();
        }
    }

}
