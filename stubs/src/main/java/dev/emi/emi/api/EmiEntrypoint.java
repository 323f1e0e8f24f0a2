// Stand-in for EMI's @EmiEntrypoint (EMI): marks a plug-in class. Not the real code.
package dev.emi.emi.api;

public @interface EmiEntrypoint {}
