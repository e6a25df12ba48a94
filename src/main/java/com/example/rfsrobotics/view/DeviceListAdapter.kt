/*
 * Supplies list rows from a list of device names, reusing a recycled row when one is given and
 * setting its deviceName label.
 */
package com.example.rfsrobotics.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.example.rfsrobotics.R

/**
 * deviceList and deviceAddresses are passed separately and are not read together here.
 */
class DeviceListAdapter(
    private val context: Context,
    private val deviceList: List<String>,
    private val deviceAddresses: List<String>
) : BaseAdapter() {

    override fun getCount(): Int = deviceList.size

    override fun getItem(position: Int): Any = deviceList[position]

    /**
     * The row's position serves as its id.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated only when the list offers none to reuse.
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.device_list, parent, false)

        val deviceName = view.findViewById<TextView>(R.id.deviceName)
        deviceName.text = deviceList[position]

        return view
    }
}
