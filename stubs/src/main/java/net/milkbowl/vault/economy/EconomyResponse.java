// Stand-in for Vault's API (net.milkbowl.vault.economy.EconomyResponse): whether a transaction went through, and the balance after it.
package net.milkbowl.vault.economy;

public record EconomyResponse(double balance, boolean transactionSuccess) {}
