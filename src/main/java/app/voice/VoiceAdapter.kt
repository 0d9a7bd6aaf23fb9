/*
 * Shows voices as radio buttons in a RecyclerView with at most one checked, tracked by
 * selectedPosition, where -1 means none. setVoices replaces the list and redraws every row.
 * selectVoice marks a voice by name only while nothing is selected yet. A tap moves the selection,
 * redraws the old and new rows, and reports the tapped voice's name through onVoiceSelected.
 */
package app.voice

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.VoiceItemBinding

class VoiceAdapter : RecyclerView.Adapter<VoiceAdapter.VoiceViewHolder>() {

    private var voices: List<Voice> = listOf()
    private var selectedPosition = -1
    private var inflater : LayoutInflater? = null

    var onVoiceSelected: ((String) -> Unit)? = null

    override fun getItemCount() = voices.size

    override fun onBindViewHolder(holder: VoiceViewHolder, position: Int) {
        holder.bind(voices[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoiceViewHolder {
        if(inflater == null) inflater = LayoutInflater.from(parent.rootView.context)
        val binding = VoiceItemBinding.inflate(inflater!!, parent, false)
        return VoiceViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setVoices(value: List<Voice>) {
        voices = value
        notifyDataSetChanged()
    }

    fun selectVoice(name: String) {
        if (selectedPosition == -1) {
            // If no voice has that name, indexOfFirst returns -1, so the selection stays empty and
            // a later call can still apply.
            selectedPosition = voices.indexOfFirst { it.name == name }
            notifyItemChanged(selectedPosition)
        }
    }

    inner class VoiceViewHolder(private val binding: VoiceItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: Voice) {
            binding.radioButton.text = data.speakerName
            // Rows are recycled, so the checked state is worked out from selectedPosition on every
            // bind instead of being kept in the view.
            binding.radioButton.isChecked = absoluteAdapterPosition == selectedPosition

            binding.radioButton.setOnClickListener {
                // The old position is saved before it is overwritten so that row can be redrawn
                // unchecked.
                val copyOfLastCheckedPosition = selectedPosition
                selectedPosition = absoluteAdapterPosition

                // Notification for the last checked item
                notifyItemChanged(copyOfLastCheckedPosition)

                // Notification for the newly checked item
                notifyItemChanged(selectedPosition)

                onVoiceSelected?.invoke(data.name)
            }
        }
    }
}
