/*
 * Reaches Vault's Economy API only through reflection, so the plugin runs whether or not Vault is
 * on the classpath. hook looks up the Economy class and its registered provider. Every other
 * method checks isAvailable, looks up the target method by name on each call, and turns missing or
 * failed results into 0 or false. Calling hook again resets both fields and detects the provider
 * anew.
 */
package com.melrazo.economy;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class EconomyService {
    private final JavaPlugin plugin;
    private Object provider;
    private Class<?> economyClass;

    public EconomyService(JavaPlugin plugin) { this.plugin = plugin; hook(); }

    public void hook() {
        // Both fields are cleared first, so a failed re-hook leaves the service unavailable
        // instead of keeping an earlier provider.
        provider = null;
        economyClass = null;
        try {
            economyClass = Class.forName("net.milkbowl.vault.economy.Economy");
            RegisteredServiceProvider<?> registration = Bukkit.getServicesManager().getRegistration(economyClass);
            // If the class exists but no provider is registered, economyClass is set and provider
            // stays null, so isAvailable is false and nothing is logged.
            if (registration != null) {
                provider = registration.getProvider();
                plugin.getLogger().info("Vault encontrado. Economia integrada.");
            }
        } catch (ClassNotFoundException ignored) {
            plugin.getLogger().info("Vault nao encontrado. Recursos economicos ficarao indisponiveis.");
        }
    }

    public boolean isAvailable() { return provider != null && economyClass != null; }
    /**
     * A result that is not a Number, including null from a failed call, reads as a balance of 0.
     */
    public double getBalance(OfflinePlayer player) { if (!isAvailable()) return 0; Object value = invoke("getBalance", new Class[]{OfflinePlayer.class}, player); return value instanceof Number number ? number.doubleValue() : 0; }
    public boolean has(OfflinePlayer player, double amount) { if (!isAvailable()) return false; Object value = invoke("has", new Class[]{OfflinePlayer.class, double.class}, player, amount); return value instanceof Boolean result && result; }

    public boolean deposit(OfflinePlayer player, double amount) {
        // Rejects zero and negative amounts, while withdraw below rejects only negative amounts
        // and lets a zero withdrawal through.
        if (!isAvailable() || amount <= 0) return false;
        Object result = invoke("depositPlayer", new Class[]{OfflinePlayer.class, double.class}, player, amount);
        return transactionSuccess(result);
    }

    public boolean withdraw(OfflinePlayer player, double amount) {
        if (!isAvailable() || amount < 0) return false;
        Object result = invoke("withdrawPlayer", new Class[]{OfflinePlayer.class, double.class}, player, amount);
        return transactionSuccess(result);
    }

    /**
     * InvocationTargetException is a ReflectiveOperationException, so exceptions thrown inside the
     * provider are also logged here and returned as null, which callers treat as failure.
     */
    private Object invoke(String name, Class<?>[] types, Object... args) {
        try {
            Method method = economyClass.getMethod(name, types);
            return method.invoke(provider, args);
        } catch (ReflectiveOperationException exception) {
            plugin.getLogger().warning("Falha ao chamar Vault " + name + ": " + exception.getMessage());
            return null;
        }
    }

    /**
     * Reads transactionSuccess reflectively from the returned response object; a null response or
     * a non-Boolean value counts as failure.
     */
    private boolean transactionSuccess(Object response) {
        if (response == null) return false;
        try {
            Method method = response.getClass().getMethod("transactionSuccess");
            Object value = method.invoke(response);
            return value instanceof Boolean success && success;
        } catch (ReflectiveOperationException exception) {
            plugin.getLogger().warning("Resposta de economia invalida: " + exception.getMessage());
            return false;
        }
    }
}
