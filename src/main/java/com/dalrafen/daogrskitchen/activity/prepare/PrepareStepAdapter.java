/*
 * Shows numbered preparation steps with name and description. When the static showWeighing flag is
 * on, a row whose description is a number with a g, ml or 克 unit also shows an arrow and the
 * matching description from weights in the main color. steps and weights are parallel lists
 * indexed by the same position, so weights needs an entry for every such row. Because showWeighing
 * is static, it is shared by every instance and takes effect on the next bind.
 */
package com.dalrafen.daogrskitchen.activity.prepare;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrafen.daogrskitchen.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PrepareStepAdapter extends RecyclerView.Adapter<PrepareStepAdapter.PrepareStepViewHolder> {

    Context context;
    List<PrepareStep> steps;
    /**
     * Shared across all instances; rows already on screen change only when rebound.
     */
    public static boolean showWeighing = false;
    /**
     * Parallel to steps, and read only when a row qualifies for the weighed display.
     */
    List<PrepareStep> weights;



    public PrepareStepAdapter(Context context, List<PrepareStep> steps, List<PrepareStep> weights) {
        this.context = context;
        this.steps = steps;
        this.weights = weights;
    }

    @NonNull
    @Override
    public PrepareStepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(context).inflate(R.layout.pre_rv_withoutbt_item, parent, false);
        PrepareStepViewHolder holder = new PrepareStepViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final PrepareStepViewHolder holder, final int position) {

        // The step number shown is 1-based, so position 0 displays "1".
        holder.stepNumberText.setText((position+1)+"");
        holder.nameText.setText(steps.get(position).getName());
        holder.descriptionText.setText(steps.get(position).getDescription());
        // Each branch sets the arrow and second text explicitly, because recycled holders would
        // otherwise keep the last row's state.
        if(!showWeighing){
            holder.arrowImage.setVisibility(View.GONE);
            holder.changedDescText.setVisibility(View.GONE);
        }else{
            // This is only a first filter. Any description containing the letter g passes it, not
            // just a unit.
            if(steps.get(position).getDescription().contains("g") || steps.get(position).getDescription().contains("ml") || steps.get(position).getDescription().contains("克")){
                String desc = steps.get(position).getDescription();
                // The units are removed and the rest must be digits only. Example: "200g" becomes
                // "200" and qualifies. "1.5ml" becomes "1.5" and fails on the dot. "2 eggs"
                // becomes "2 es" and fails.
                if(isNumeric(desc.replace("g","").replace("克","").replace("ml",""))){
                    holder.arrowImage.setVisibility(View.VISIBLE);
                    holder.changedDescText.setVisibility(View.VISIBLE);
                    holder.changedDescText.setTextColor(context.getResources().getColor(R.color.main_color));
                    // The weighed value is the description from weights at the same position.
                    holder.changedDescText.setText(weights.get(position).getDescription());
                } else{
                    holder.arrowImage.setVisibility(View.GONE);
                    holder.changedDescText.setVisibility(View.GONE);
                }
            }else{
                holder.arrowImage.setVisibility(View.GONE);
                holder.changedDescText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return steps.size();
    }

    class PrepareStepViewHolder extends RecyclerView.ViewHolder {

        TextView stepNumberText;
        TextView nameText;
        TextView descriptionText;
        ImageView arrowImage;
        TextView changedDescText;

        public PrepareStepViewHolder(View itemView) {
            super(itemView);
            stepNumberText = (TextView) itemView.findViewById(R.id.pre_rv_wobt_item_stepnum);
            nameText = (TextView) itemView.findViewById(R.id.pre_rv_wobt_item_name);
            descriptionText = (TextView) itemView.findViewById(R.id.pre_rv_wobt_item_des);
            arrowImage = (ImageView) itemView.findViewById(R.id.pre_rv_wobt_item_arrows_image);
            changedDescText = (TextView)itemView.findViewById(R.id.pre_rv_wobt_item_deschange);
        }

    }

    /**
     * matches() needs the whole string to be digits, so signs, decimal points and spaces make it
     * false. The pattern is compiled on every call.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        return isNum.matches();
    }

}
