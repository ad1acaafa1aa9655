/*
 * Declares joining a garden's shop by garden id and factory id. GardenMemberServiceImpl sends it
 * to the API.
 */
package net.melsavo.company.modules.member.service;

/**
 * The member's garden: joining a garden's shop.
 */
public interface GardenMemberService {

    Object join(String gardenId, String factoryId);
}
