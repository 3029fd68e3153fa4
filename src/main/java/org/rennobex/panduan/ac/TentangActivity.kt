package org.rennobex.panduan.ac

import android.os.Bundle
import android.widget.Toast
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import org.rennobex.panduan.R
import org.rennobex.panduan.databinding.ActivityTentangBinding
import org.rennobex.panduan.utility.IntentUtil
import org.rennobex.panduan.utility.NetworkUtil

class TentangActivity : AppCompatActivity() {

    private lateinit var binding: ActivityTentangBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityTentangBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener { finish() }

        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        binding.version.text = getString(R.string.versi, versionName)

        binding.rennobexLink.setOnClickListener { openUrlSafely("https://vendor.example") }
        binding.kotakSaranLink.setOnClickListener { openUrlSafely("mailto:apps@vendor.example") }
    }

    private fun openUrlSafely(url: String) {
        // Both links, including the mailto one, are gated on connectivity. When offline the user
        // sees a toast and no intent is sent.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(
                this,
                getString(R.string.toast_fitur_butuh_online),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        // ACTION_VIEW lets the system choose a handler by URI scheme, such as a browser for https
        // or a mail app for mailto. When no app handles the scheme, the failure is only logged.
        IntentUtil.openUrl(this, url)
    }
}
