// Stand-in for net.neoforged.fml.event.IModBusEvent (FML): marker for events posted on mod buses. Not the real code.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
