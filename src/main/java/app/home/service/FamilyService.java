package app.home.service;

/**
 * The family (home member) requests of the signed-in user; FamilyServiceImpl carries them out.
 */
public interface FamilyService {
}
