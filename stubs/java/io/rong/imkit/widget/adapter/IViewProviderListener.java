// Stand-in for RongCloud IMKit's IViewProviderListener: the type of the listener handed to message providers
// (the stand-in's conversation screen hands none).
package io.rong.imkit.widget.adapter;

public interface IViewProviderListener<T> {
}
