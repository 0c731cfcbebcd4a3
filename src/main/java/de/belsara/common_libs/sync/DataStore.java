/*
 * Mirrors backend data into the local database, pushes single models back to the backend over
 * HTTP, and downloads attachment files for orders and tours. Most update methods follow one
 * pattern: fetch through the shared Backend, return silently on a null result, then write rows
 * either through one of the static migrate helpers, which delete local rows the backend no longer
 * lists, or through plain insert calls that only add or replace. State is shared through the
 * application object: its database, its AppState and the file locations that FilesService resolves
 * from it. In updateOrders, the rows that orders point to are written before the orders, and file
 * syncing runs last.
 */
package de.belsara.common_libs.sync;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.belsara.common_libs.CargoApplication;
import de.belsara.common_libs.api.Backend;
import de.belsara.common_libs.db.AppDatabase;
import de.belsara.common_libs.db.BaseDao;
import de.belsara.common_libs.db.ContractorDao;
import de.belsara.common_libs.db.FileDataDao;
import de.belsara.common_libs.db.LocationDao;
import de.belsara.common_libs.db.OperatorStatusLogDao;
import de.belsara.common_libs.db.OrderDao;
import de.belsara.common_libs.db.PerformedServiceItemDao;
import de.belsara.common_libs.db.ServiceItemDao;
import de.belsara.common_libs.db.WorkflowDao;
import de.belsara.common_libs.models.Assignment;
import de.belsara.common_libs.models.Branch;
import de.belsara.common_libs.models.CargoModel;
import de.belsara.common_libs.models.CargoModelBase;
import de.belsara.common_libs.models.Contact;
import de.belsara.common_libs.models.Contractor;
import de.belsara.common_libs.models.Conversation;
import de.belsara.common_libs.models.FileData;
import de.belsara.common_libs.models.FormData;
import de.belsara.common_libs.models.FreeForm;
import de.belsara.common_libs.models.Location;
import de.belsara.common_libs.models.Message;
import de.belsara.common_libs.models.OperatorStatusLog;
import de.belsara.common_libs.models.OperatorUser;
import de.belsara.common_libs.models.Order;
import de.belsara.common_libs.models.OrderAlarm;
import de.belsara.common_libs.models.OrderAlarmReaction;
import de.belsara.common_libs.models.OrderStatusLog;
import de.belsara.common_libs.models.PerformedServiceItem;
import de.belsara.common_libs.models.Region;
import de.belsara.common_libs.models.RescueVehicle;
import de.belsara.common_libs.models.ResultStatus;
import de.belsara.common_libs.models.ServiceItem;
import de.belsara.common_libs.models.Target;
import de.belsara.common_libs.models.Tour;
import de.belsara.common_libs.models.Vehicle;
import de.belsara.common_libs.models.WorkflowEdge;
import de.belsara.common_libs.models.WorkflowStatus;
import de.belsara.common_libs.models.container.ContractorBundle;
import de.belsara.common_libs.models.container.OrderBundle;
import de.belsara.common_libs.models.container.WorkflowBundle;
import de.belsara.common_libs.models.extern.ExternOrder;
import de.belsara.common_libs.models.porta.AuftragAlarmierung;
import de.belsara.common_libs.models.porta.UserPorta;
import de.belsara.common_libs.state.AppState;
import de.belsara.common_libs.util.CollectionUtils;
import de.belsara.common_libs.util.FilesService;
import de.belsara.common_libs.util.Function;
import de.belsara.common_libs.util.Image;
import de.belsara.common_libs.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Class used to access resources of the backend.
 */
public class DataStore {
    private static final String TAG = "DataStore";

    /**
     * Taken from the application once in the constructor; every fetch and the HTTP client used by
     * persistModel come from this instance.
     */
    final private Backend backend;
    /**
     * Source of the database, the persisted AppState and the context that FilesService uses to
     * place downloaded files.
     */
    private CargoApplication mCargoApplication;
    /**
     * Shared with Backend so that outgoing JSON and parsed responses use the same mapping; only
     * persistModel uses it here.
     */
    private ObjectMapper objectMapper = Backend.getObjectMapper();

    /**
     * Content type for the request bodies built in persistModel.
     */
    private final MediaType JSON
            = MediaType.parse("application/json; charset=utf-8");

    /**
     * Constructor
     *
     * @param cargoApplication Application context used to access sqlite database.
     */
    public DataStore(CargoApplication cargoApplication) {
        mCargoApplication = cargoApplication;
        backend = cargoApplication.getBackend();
    }

    /* Init Methods */

    /**
     * Method will fetch logged in user and write its data into local sqlite database.
     *
     * @throws IOException
     */
    public void initUser() throws IOException {
        // A null result only logs an error and returns, so any ids stored earlier in AppState are
        // left unchanged.
        OperatorUser operatorUser = backend.getSelf();
        if (operatorUser == null) {
            Log.e(TAG, "OP is null");
            return;
        }
        AppState appState = mCargoApplication.getState();
        // The user id comes from the nested user record, while the operator id is the id of the
        // operator record itself; both are written before persistState so that the saved state
        // contains them.
        appState.setUserId(operatorUser.getUser().getId());
        appState.setOperatorId(operatorUser.getId());
        mCargoApplication.setOperatorId(operatorUser.getId());
        mCargoApplication.persistState();
    }


    /* Remove Methods */

    /**
     * Remove all local operator users.
     *
     * @param database
     * @throws IOException
     */
    @Deprecated
    public void removeUser(AppDatabase database) throws IOException {
        // Clears every local operator row without contacting the backend.
        database.operatorUserModel().deleteAll();
    }

    /* Update Methods */

    /**
     * Fetch all orders associated with the logged in user and write order data into sqlite database.
     *
     * @param database
     * @throws IOException
     */
    public boolean updateOrders(AppDatabase database) throws IOException {

        // Returns false only when the bundle is null; otherwise returns true once everything is
        // written, because file sync failures are only logged inside syncFilesForOrder and
        // syncFilesForTour.
        OrderBundle orderBundle = backend.getOrderBundles();
        if (orderBundle == null) {
            return false;
        }
        // Locations, contacts, contractors and assignments are written before the orders, so the
        // rows that orders point to (for example through getAssignmentId) already exist when the
        // orders are stored. Locations and contractors go through their own helpers, which keep
        // regular entries the bundle does not list.
        migrateLocations(orderBundle.locations.toArray(new Location[orderBundle.locations.size()]), database.locationModel());
        migrate(orderBundle.contacts.toArray(new Contact[orderBundle.contacts.size()]), database.contactModel());
        migrateContractors(orderBundle.contractors.toArray(new Contractor[orderBundle.contractors.size()]), database.contractorModel());

        migrate(orderBundle.assignments.toArray(new Assignment[orderBundle.assignments.size()]), database.assignmentModel());

        // migrateOrders keeps the local status and hidden flag for orders that already exist
        // locally, instead of taking them from the backend.
        migrateOrders(orderBundle.orders.toArray(new Order[orderBundle.orders.size()]), database.orderModel());

        // Each order triggers its own file-list request, plus one download for each file not yet
        // known locally, so a bundle with 10 orders makes at least 10 extra backend calls.
        for (Order order : orderBundle.orders) {
            syncFilesForOrder(order.getId(),true);
        }
        // Tours are optional in the bundle; when the field is null, local tours and their files
        // are left untouched, and they are not deleted.
        if (orderBundle.tours != null) {
            migrate(orderBundle.tours.toArray(new Tour[0]), database.tourDao());
            for (Tour tour : orderBundle.tours){
                syncFilesForTour(tour.getId(),true);
            }
        }
        return true;
    }

    /**
     * Fetch rescue vehicles and write them into sqlite database.
     *
     * @param database
     * @throws IOException
     */
    public void updateRescueVehicles(AppDatabase database) throws IOException {
        List<RescueVehicle> vehicles = backend.getRescueVehicles();
        if (vehicles == null) {
            return;
        }
        // Pictures are shrunk with Image.reduceImage(picture, 300) before storing; a null or
        // zero-length picture is stored as it is.
        for (RescueVehicle v : vehicles) {
            byte[] picture = v.getPicture();
            if (picture != null && picture.length != 0) {
                v.setPicture(Image.reduceImage(picture, 300));
            }
        }
        // migrate also deletes local vehicles whose ids the backend no longer returns.
        migrate(vehicles.toArray(new RescueVehicle[vehicles.size()]),
                database.rescueVehicleModel());
    }

    /**
     * Fetch branches and write them into sqlite database.
     *
     * @param database
     * @throws IOException
     */
    public void updateBranches(AppDatabase database) throws IOException {
        List<Branch> branches = backend.getBranches();
        if (branches == null) {
            return;
        }
        // A null list leaves the table as it is, but an empty list makes migrate delete every
        // local branch.
        migrate(branches.toArray(new Branch[branches.size()]), database.branchModel());
    }

    /**
     * Fetch freeforms and write them into sqlite database.
     *
     * @param database
     * @throws IOException
     */
    public void updateFreeForms(AppDatabase database) throws IOException {
        List<FreeForm> freeForms = backend.getFreeForms();
        if (freeForms == null) {
            return;
        }
        // Same pattern as updateBranches: an empty list clears the local free forms, a null list
        // changes nothing.
        migrate(freeForms.toArray(new FreeForm[freeForms.size()]), database.freeFormModel());
    }

    /**
     * Fetch regions and write them into sqlite database.
     *
     * @param database
     * @throws IOException
     */
    public void updateRegions(AppDatabase database) throws IOException {
        List<Region> regions = backend.getRegions();
        if (regions == null) {
            return;
        }
        // Regions are fully mirrored: rows missing from the response are deleted after the insert.
        migrate(regions.toArray(new Region[regions.size()]), database.regionModel());
    }

    /**
     * Fetch resultstatuses and write them into sqlite database.
     *
     * @param database
     * @throws IOException
     */
    public void updateResultStatuses(AppDatabase database) throws IOException {
        List<ResultStatus> resultStatuses = backend.getResultStatuses();
        if (resultStatuses == null) {
            return;
        }
        // Result statuses are mirrored with the same delete-missing rule as the other reference
        // tables.
        migrate(resultStatuses.toArray(new ResultStatus[resultStatuses.size()]), database.resultStatusModel());
    }

    public void updateRegularContractors(AppDatabase database) throws IOException {
        // Only inserts or replaces rows and never deletes, so a regular contractor the backend
        // stops returning stays in the local database. Locations and contacts are written before
        // the contractors that reference them.
        ContractorBundle bundle = backend.getRegularContractors();
        if (bundle == null) {
            return;
        }
        database.locationModel().insertOrReplace(bundle.locations.toArray(new Location[bundle.locations.size()]));
        database.contactModel().insertOrReplace(bundle.contacts.toArray(new Contact[bundle.contacts.size()]));
        database.contractorModel().insertOrReplace(bundle.contractors.toArray(new Contractor[bundle.contractors.size()]));
    }

    /**
     * Fetch regular locations and write them into sqlite database.
     *
     * @param database
     * @throws IOException
     */
    public void updateRegularLocations(AppDatabase database) throws IOException {
        List<Location> locations = backend.getRegularLocations();
        if (locations == null) {
            return;
        }
        // migrateRegularLocations compares against regular locations only, so locations that
        // belong to orders are never deleted by this call.
        migrateRegularLocations(locations.toArray(new Location[locations.size()]), database.locationModel());
    }

    /**
     * Fetch conversations and write them into sqlite database.
     *
     * @param database
     * @throws IOException
     */
    public void updateConversations(AppDatabase database) throws IOException {
        List<Conversation> conversations = backend.getConversations();
        if (conversations == null) {
            return;
        }
        // Only conversation rows are mirrored; their messages are written separately through
        // updateMessages.
        migrate(conversations.toArray(new Conversation[conversations.size()]), database.conversationModel());
    }

    /**
     * Remove local rescue vehicles.
     *
     * @param database
     */
    public void removeRescueVehicles(AppDatabase database) {
        // Clears every local rescue vehicle without contacting the backend.
        database.rescueVehicleModel().deleteAll();
    }

    /**
     * Fetch operators and write them into sqlite database.
     *
     * @param database
     * @throws IOException
     */
    public void updateOperators(AppDatabase database) throws IOException {
        List<OperatorUser> operators = backend.getOperators();
        if (operators == null) {
            return;
        }
        // Operator pictures get the same reduction as rescue vehicle pictures before migrate
        // stores them.
        for (OperatorUser o : operators) {
            byte[] picture = o.getPicture();
            if (picture != null && picture.length != 0) {
                o.setPicture(Image.reduceImage(picture, 300));
            }
        }
        migrate(operators.toArray(new OperatorUser[operators.size()]), database.operatorUserModel());
    }

    public void updateOperatorStatusLogs(AppDatabase database) {
        List<OperatorStatusLog> logs;
        // A BackendException is logged and ends the method, so on failure the existing local logs
        // stay in place.
        try {
            logs = backend.getOperatorStatusLogs();
        } catch (Backend.BackendException e) {
            Log.e(TAG, e.getMessage());
            return;
        }
        if (logs == null) {
            return;
        }
        OperatorStatusLogDao logDao = database.operatorStatusLogDao();
        // A full replace: every local log is deleted, then the fetched logs are inserted, so any
        // log that exists only locally is dropped.
        logDao.deleteAll();
        logDao.insertOrReplace(logs.toArray(new OperatorStatusLog[0]));
    }

    public void updateServiceItems(AppDatabase database) {
        List<ServiceItem> serviceItems;
        // On a BackendException the local service items are kept; otherwise the table is emptied
        // and refilled with the backend list.
        try {
            serviceItems = backend.getServiceItems();
        } catch (Backend.BackendException e) {
            Log.e(TAG, e.getMessage());
            return;
        }
        if (serviceItems == null) {
            return;
        }
        ServiceItemDao serviceItemDao = database.serviceItemDao();
        serviceItemDao.deleteAll();
        serviceItemDao.insertOrReplace(serviceItems.toArray(new ServiceItem[0]));
    }

    public void updatePerformedServiceItems(AppDatabase database, Long orderId) {
        List<PerformedServiceItem> performedServiceItems;
        try {
            // Scoped to one order: only that order's performed items are deleted before the fresh
            // list is inserted, and rows of other orders are untouched.
            performedServiceItems = backend.getPerformedServiceItemsForOrder(orderId);
        } catch (Backend.BackendException e) {
            Log.e(TAG, e.getMessage());
            return;
        }
        if (performedServiceItems == null) {
            return;
        }
        PerformedServiceItemDao performedServiceItemDao = database.performedServiceItemDao();
        performedServiceItemDao.deleteAllForOrder(orderId);
        performedServiceItemDao.insertOrReplace(performedServiceItems.toArray(new PerformedServiceItem[0]));
    }

    /**
     * Remove all local operator data.
     *
     * @param database
     */
    public void removeOperators(AppDatabase database) {
        // Clears every local operator row; unlike updateOperators, it does not contact the
        // backend.
        database.operatorUserModel().deleteAll();
    }

    /**
     * Remove all local conversation data.
     *
     * @param database
     */
    public void removeConversations(AppDatabase database) {
        // Messages are deleted along with conversations, because updateConversations never touches
        // messages and they would otherwise remain.
        database.messageModel().deleteAll();
        database.conversationModel().deleteAll();
    }

    /**
     * Fetch porta users and write them into local sqlite database.
     *
     * @param database
     * @throws IOException
     */
    public void updatePortaUsers(AppDatabase database) throws IOException {
        List<UserPorta> usersPorta = backend.getUsersPorta();
        if (usersPorta == null) {
            return;
        }
        // Porta users are mirrored with migrate, so users missing from the response are deleted
        // locally.
        migrate(usersPorta.toArray(new UserPorta[usersPorta.size()]), database.userPortaModel());
    }

    /**
     * Remove local porta users.
     *
     * @param database
     */
    public void removePortaUsers(AppDatabase database) {
        // Clears every local porta user without contacting the backend.
        database.userPortaModel().deleteAll();
    }

    /**
     * Fetch forms and write them into local sqlite database.
     *
     * @param database
     * @throws IOException
     */
    public void updateForms(AppDatabase database) throws IOException {
        List<FormData> forms = backend.getForms();
        if (forms == null) {
            return;
        }
        // Form rows are stored first, then each form is loaded through the backend; an IOException
        // from one load ends the loop, leaving later forms unloaded while all rows are already
        // saved.
        migrate(forms.toArray(new FormData[forms.size()]), database.formDataModel());
        for (FormData f : forms) {
            storeForm(f);
        }
    }

    /**
     * Load a form through the backend.
     *
     * @param formData
     * @throws IOException
     */
    public void storeForm(FormData formData) throws IOException {
        // Delegates entirely to Backend.loadForm; nothing is written to the database here.
        backend.loadForm(formData);

    }

    /**
     * Remove local forms.
     *
     * @param database
     */
    public void removeForms(AppDatabase database) {
        // Clears every local form row.
        database.formDataModel().deleteAll();
    }

    /**
     * Remove all local order data.
     *
     * @param database
     */
    public void removeOrders(AppDatabase database) {
        // Unlike the migrate helpers, this applies no regular-entry filter, so regular contractors
        // and locations are cleared too; tours, file records and status logs are not touched.
        database.orderModel().deleteAll();
        database.contractorModel().deleteAll();
        database.contactModel().deleteAll();
        database.locationModel().deleteAll();
        database.assignmentModel().deleteAll();
    }

    /**
     * Method will compare local data with a list of actual data from the backend.
     * <p>
     * Elements that will be found in local data but not in actual data will be deleted.
     * Finally all elements from the actual data will get inserted or replace their local representation.
     *
     * @param data Actual data fetched from the backend.
     * @param dao  Dao pointing to the corresponding local collection.
     * @param <T>  class of the models
     */
    public static <T extends CargoModel> void migrate(T[] data, final BaseDao<T> dao) {
        // Compares ids pairwise, so the cost grows with local rows times fetched rows. Example:
        // local ids {1,2,3} and data {2,3,4} put row 1 on the delete list, insert or replace 2, 3
        // and 4, and then delete 1. A null array changes nothing, while an empty array deletes
        // every local row. Local rows need non-null ids because equals is called on them.
        ArrayList<T> deleteThisData = new ArrayList<>();
        if (data == null) {
            return;
        }
        for (T dataModel : dao.loadAll()) {
            boolean delete = true;
            for (T deData : data) {
                if (dataModel.getId().equals(deData.getId())) {
                    delete = false;
                    break;
                }
            }
            if (delete) {
                deleteThisData.add(dataModel);
            }
        }
        // The delete list is built before the insert and holds only ids absent from data, so
        // deleting after the insert cannot remove a freshly written row.
        dao.insertOrReplace(data);
        for (T dataToDelete : deleteThisData) {
            dao.delete(dataToDelete);
        }
    }

    public static void migrateOrders(Order[] data, final OrderDao dao) {
        ArrayList<Order> deleteThisData = new ArrayList<>();
        if (data == null) {
            return;
        }
        // Same delete-missing rule as migrate, but each matched remote order is first adjusted
        // with local state before it is written.
        for (Order dataModel : dao.loadAll()) {
            boolean delete = true;
            for (Order deData : data) {
                if (dataModel.getId().equals(deData.getId())) {
                    delete = false;
                    // Example: the local status is 5 and a status log for it is still unsynced,
                    // while the backend reports 3; the order is stored with 5 until the log is
                    // synced, after which the backend value wins.
                    List<OrderStatusLog> unsyncedLogs = dao.getUnsyncedOrderStatusLogsForOrder(deData.getId());
                    if (unsyncedLogs != null && !unsyncedLogs.isEmpty()) {
                        //keep the local status while local status changes are not synced yet
                        deData.setStatusId(dataModel.getStatusId());
                    }
                    // For every order that already exists locally, the hidden flag always comes
                    // from the local row; only new orders take the value sent by the backend.
                    deData.setHidden(dataModel.getHidden());
                    break;
                }
            }
            if (delete) {
                deleteThisData.add(dataModel);
            }
        }
        // Orders are written one at a time, through the single-order insertOrReplace of OrderDao.
        for (Order order : data) {
            dao.insertOrReplace(order);
        }
        for (Order dataToDelete : deleteThisData) {
            dao.delete(dataToDelete);
        }
    }

    public static void migrateContractors(Contractor[] data, final ContractorDao dao) {
        ArrayList<Contractor> deleteThisData = new ArrayList<>();
        if (data == null) {
            return;
        }
        for (Contractor dataModel : dao.loadAll()) {
            boolean delete = true;
            for (Contractor deData : data) {
                if (dataModel.getId().equals(deData.getId())) {
                    delete = false;
                    break;
                }
            }
            // Regular contractors are never put on the delete list, even when the order bundle
            // omits them; if the bundle does contain one, it is still replaced.
            if (delete && !dataModel.isRegular()) {
                deleteThisData.add(dataModel);
            }
        }
        for (Contractor order : data) {
            dao.insertOrReplace(order);
        }
        for (Contractor dataToDelete : deleteThisData) {
            dao.delete(dataToDelete);
        }
    }

    public static void migrateLocations(Location[] data, final LocationDao dao) {
        ArrayList<Location> deleteThisData = new ArrayList<>();

        if (data == null) {
            return;
        }
        for (Location dataModel : dao.loadAll()) {
            boolean delete = true;
            for (Location deData : data) {
                if (dataModel.getId().equals(deData.getId())) {
                    delete = false;
                    break;
                }
            }
            // Same exemption for regular locations, which are kept up to date by
            // updateRegularLocations instead.
            if (delete && !dataModel.isRegular()) {
                deleteThisData.add(dataModel);
            }
        }
        for (Location order : data) {
            dao.insertOrReplace(order);
        }
        for (Location dataToDelete : deleteThisData) {
            dao.delete(dataToDelete);
        }
    }

    public static void migrateRegularLocations(Location[] data, final LocationDao dao) {
        ArrayList<Location> deleteThisData = new ArrayList<>();
        if (data == null) {
            return;
        }
        // Only regular rows are candidates. Example: regular ids {10,11} with data {11,12} delete
        // 10, write 11 and 12, and leave every non-regular location alone.
        for (Location dataModel : dao.loadRegular()) {
            boolean delete = true;
            for (Location deData : data) {
                if (dataModel.getId().equals(deData.getId())) {
                    delete = false;
                    break;
                }
            }
            if (delete) {
                deleteThisData.add(dataModel);
            }
        }
        for (Location order : data) {
            dao.insertOrReplace(order);
        }
        for (Location dataToDelete : deleteThisData) {
            dao.delete(dataToDelete);
        }
    }

    /**
     * Resolves the DAO, reloads the current local copy of the model and sends it through the
     * overload below. Vehicle and Target are not stored as their own rows: a Vehicle is found by
     * loading the Assignment whose id is modelId, and a Target is found by loading the order
     * parentOrderId, then its assignment, then the target with id modelId. The id returned by the
     * overload is discarded.
     */
    public void persistModel(Long parentOrderId, Class modelClass, Long modelId){
        Log.i(TAG, "persistModel: "+parentOrderId + " " + modelClass.getSimpleName() + " " + modelId);
        final AppDatabase database = mCargoApplication.getDatabase();
        BaseDao dao;

        if (modelClass == Vehicle.class){
            dao = database.assignmentModel();
        }else if (modelClass == Target.class){
            dao = database.orderModel();
        }else{
            dao = database.getDaoForClass(modelClass);
        }
        if (dao == null){
            // Unchecked, so a class without a DAO ends the calling thread's work unless the caller
            // catches it.
            throw new RuntimeException("NO Doa for "+modelClass.getSimpleName());
        }
        Object model;
        if (modelClass == Target.class){
            //Order is grandparent of target
            Order order = (Order) dao.find(parentOrderId);
            // A missing parent order ends the call silently, without logging.
            if (order == null) return;
            Assignment assignment  = database.assignmentModel().find(order.getAssignmentId());
            model = assignment;
        }else {
            model = dao.find(modelId);
        }
        if (modelClass == Vehicle.class && model != null) {
            model = ((Assignment) model).getVehicle();
        }else if (modelClass == Target.class && model != null){
            for (Target target : ((Assignment)model).getTargets()) {
                if (Objects.equals(target.getId(), modelId)) {
                    model = target;
                    break;
                }
            }
        }
        // Also covers a Vehicle or Target whose assignment is missing. If no target id matches
        // modelId, though, model stays the Assignment and the whole assignment is sent.
        if (model == null) {
            Log.e(TAG, "model is NULL!!!");
            return;
        }
        persistModel(parentOrderId, model, modelClass, modelId);
    }
    /**
     * Serializes the object, chooses the URL from the class and the parent order, sends the
     * request synchronously and returns the new id. It returns null on a serialization error, a
     * network error or a non-success status. On success it takes the Cargo-Id header if present;
     * without it, it reads the id field of the body, and returns 0 when parsing fails or yields
     * null.
     */
    public Long persistModel(Long parentOrderId, Object object, Class modelClass, Long modelId){
        OkHttpClient httpClient = backend.getHttpClient();
        RequestBody body = null;
        try {
            body = RequestBody.create(JSON, objectMapper.writeValueAsBytes(object));
        } catch (JsonProcessingException e) {
            Log.e(TAG, "JsonProcessingException", e);
            return null;
        }

        //URL: Static | Order | Order/[OrderId]/[ModelName] | Conversation
        String url;
        // Example: a Vehicle with parentOrderId 7 is posted to the API url plus Order, 7 and
        // Vehicle; with parentOrderId 0 it goes to the API url plus Vehicle; an Order always goes
        // under Order plus parentOrderId.
        if (modelClass.equals(Order.class)){
            //POST Static/Order/[parentOrderId]
            url = Backend.buildUrl(backend.getApiUrl(), "Order", parentOrderId);
        }else if (parentOrderId == null || parentOrderId.equals(0L)){
            //POST Static/[ModelName]
            //PUT Static/[ModelName]/[ModelId]
            if (modelClass.equals(Conversation.class)) {
                url = Backend.buildUrl(backend.getApiUrl(), modelClass.getSimpleName(), modelId);
            }else {
                url = Backend.buildUrl(backend.getApiUrl(), modelClass.getSimpleName());
            }
        }else {
            //POST Static/Order/[OrderId]/[ModelName]
            url = Backend.buildUrl(backend.getApiUrl(), "Order", parentOrderId, modelClass.getSimpleName());
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);

        //conversations are sent with PUT, everything else with POST
        if (modelClass.equals(Conversation.class)) {
            requestBuilder.put(body);
        }else
            requestBuilder.post(body);
        Request httpRequest = requestBuilder.build();

        //execute request and parse response
        Response httpResponse = null;
        try {
            // execute blocks until the response arrives, so this must run off the Android main
            // thread, where network calls are rejected.
            httpResponse = httpClient.newCall(httpRequest).execute();
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            return null;
        }


        if (!httpResponse.isSuccessful()) {
            Log.e(TAG,String.format("HTTP Error: %d %s",httpResponse.code(),httpResponse.message()));
            ResponseBody errorBody = null;
            try {
                // The error body is logged in full and closed in the finally block, so the
                // connection is released even when reading it fails.
                errorBody = httpResponse.body();
                Log.e(TAG,"Body: "+errorBody.string());
            } catch (IOException e) {
                Log.e(TAG, "IOException", e);
            }finally {
                if (errorBody != null)
                    errorBody.close();
            }
            return null;
        }

        // The header takes precedence over the body; a header value that is not a plain number
        // makes Long.valueOf throw NumberFormatException.
        String id = httpResponse.header("Cargo-Id");

        if (id == null || id.isEmpty()) {
            // try-with-resources closes the body on every path through the parse.
            try (ResponseBody responseBody = httpResponse.body()) {
                if (responseBody != null) {
                    CargoModelBase base = objectMapper.readValue(responseBody.bytes(), CargoModelBase.class);
                    if (base != null) {
                        return base.getId();
                    }
                    return 0L;
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception", e);
                return 0L;
            }
        }
        // The body is unused when the header carries the id, but it is still closed to release the
        // OkHttp connection.
        ResponseBody idBody = httpResponse.body();
        if (idBody != null) {
            idBody.close();
        }
        return Long.valueOf(id);
    }

    public void updateOrderBundle(Long orderId) throws IOException {
        // Refreshes one order and its related rows with insert-or-replace only: nothing is
        // deleted, and no files are synced.
        OrderBundle orderBundle = backend.getOrderBundle(orderId);
        if (orderBundle == null) {
            return;
        }
        AppDatabase database = mCargoApplication.getDatabase();
        Order localOrder = database.orderModel().find(orderId);
        // Takes the first order of the bundle as the requested one, so the bundle must contain at
        // least one order.
        Order remoteOrder = orderBundle.orders.get(0);

        database.contractorModel().insertOrReplace(orderBundle.contractors.toArray(new Contractor[orderBundle.contractors.size()]));
        database.contactModel().insertOrReplace(orderBundle.contacts.toArray(new Contact[orderBundle.contacts.size()]));
        database.locationModel().insertOrReplace(orderBundle.locations.toArray(new Location[orderBundle.locations.size()]));
        database.assignmentModel().insertOrReplace(orderBundle.assignments.toArray(new Assignment[orderBundle.assignments.size()]));

        List<OrderStatusLog> unsyncedLogs = database.orderModel().getUnsyncedOrderStatusLogsForOrder(orderId);
        // The status is protected the same way as in migrateOrders, but the hidden flag is taken
        // from the backend here.
        if (!unsyncedLogs.isEmpty()) {
            //keep the local status while local status changes are not synced yet
            remoteOrder.setStatusId(localOrder.getStatusId());
        }
        database.orderModel().insertOrReplace(remoteOrder);
    }

    public void updateConversation(Long conversationId) throws IOException {
        Conversation conversation = backend.getConversation(conversationId);
        if (conversation == null) {
            return;
        }
        // Uses insert rather than insertOrReplace, so conflict handling is whatever the DAO's
        // insert defines.
        mCargoApplication.getDatabase().conversationModel().insert(conversation);
    }

    public void updateVehicle(Long vehicleId, Long orderId) throws IOException {
        Vehicle vehicle = backend.getVehicle(vehicleId, orderId);
        if (vehicle == null) {
            return;
        }
        AppDatabase database = mCargoApplication.getDatabase();
        Order order = database.orderModel().find(orderId);
        if (order == null) {
            return;
        }
        // A vehicle is stored inside its order's assignment, so without a local order or
        // assignment id there is nowhere to put it, and the fetched vehicle is dropped.
        if (order.getAssignmentId()==null) {
            return;
        }
        Assignment assignment = database.assignmentModel().find(order.getAssignmentId());
        assignment.setVehicle(vehicle);
        database.assignmentModel().insertOrReplace(assignment);
    }

    public void updateLocation(Long locationId, Long orderId) throws IOException {
        Location location = backend.getLocation(locationId, orderId);
        if (location == null) {
            return;
        }
        mCargoApplication.getDatabase().locationModel().insert(location);
    }

    public void updateAssignment(Long assignmentId, Long orderId) throws IOException {
        OrderDao orderDao = mCargoApplication.getDatabase().orderModel();
        Order order = orderDao.find(orderId);
        // An unknown order is fetched as a whole bundle instead, so the assignment arrives
        // together with its order and related rows.
        if (order == null) {
            updateOrderBundle(orderId);
            return;
        }
        Assignment assignment = backend.getAssignment(assignmentId, orderId);
        if (assignment == null) {
            return;
        }
        mCargoApplication.getDatabase().assignmentModel().insert(assignment);
    }

    public void updateOrderAlarm(Long alarmId) throws IOException{
        OrderAlarm orderAlarm = backend.getAlarm(alarmId);
        if (orderAlarm == null){
            return;
        }
        mCargoApplication.getDatabase().orderAlarmModel().insert(orderAlarm);
    }

    public void updateOrderAlarms() throws Backend.BackendException{
        List<OrderAlarm> alarms = backend.getAlarms();
        if (alarms == null){
            return;
        }
        // Adds or replaces alarms without deleting any, so alarms the backend no longer returns
        // stay in the local database.
        mCargoApplication.getDatabase().orderAlarmModel().insertOrReplace(alarms.toArray(new OrderAlarm[0]));
    }

    public void updateOrderAlarmReactions() throws Backend.BackendException{
        List<OrderAlarmReaction> alarmReactions = backend.getAlarmReactions();
        if (alarmReactions==null){
            return;
        }
        // Reactions are added or replaced only; none are deleted.
        mCargoApplication.getDatabase().orderAlarmReactionModel().insertOrReplace(alarmReactions.toArray(new OrderAlarmReaction[0]));
    }
    public void updateAuftragAlarmierung(Long alarmId) throws Backend.BackendException{
        AuftragAlarmierung auftragAlarmierung = backend.getAuftragAlarmierung(alarmId);
        if (auftragAlarmierung == null){
            return;
        }
        mCargoApplication.getDatabase().auftragAlarmierungModel().insert(auftragAlarmierung);
    }

    public void updateAuftragAlarmierungen() throws Backend.BackendException{
        List<AuftragAlarmierung> alarmierungen = backend.getAuftragAlarmierungen();
        if (alarmierungen == null){
            return;
        }
        // Only logs a field of entries that have one; the list is stored unchanged afterwards.
        for (AuftragAlarmierung a: alarmierungen) {
            if (a.getTueroeffnung()!=null){
                Log.i(TAG, "schadenbeschreibung: "+a.getTueroeffnung().getSchadenbeschreibung());
            }
        }
        mCargoApplication.getDatabase().auftragAlarmierungModel().insertOrReplace(alarmierungen.toArray(new AuftragAlarmierung[0]));
    }
    public void updateExternOrder(Long externOrderId) throws Backend.BackendException{
        ExternOrder externOrder = backend.getExternOrder(externOrderId);
        if (externOrder == null){
            return;
        }

        mCargoApplication.getDatabase().externOrderDao().insert(externOrder);
    }
    public void updateExternOrders() throws Backend.BackendException{
        List<ExternOrder> externOrders = backend.getExternOrders();
        if (externOrders == null){
            return;
        }
        // min and max are used only for the log line; for an empty list both are logged as null.
        Long min = null;
        Long max = null;

        for (ExternOrder e : externOrders) {
            if (min == null || min > e.getId()){
                min = e.getId();
            }
            if (max == null || max < e.getId()){
                max = e.getId();
            }
        }

        Log.i(TAG, "externOrders: "+externOrders.size()+" min: "+min+" max: "+max);

        mCargoApplication.getDatabase().externOrderDao().insertOrReplace(externOrders.toArray(new ExternOrder[0]));
    }

    public void updateWorkflows(final AppDatabase database) {
        List<WorkflowBundle> workflowBundles = null;
        try {
            workflowBundles = backend.getWorkflowBundles();
        } catch (IOException e) {
            Log.e(TAG, "error fetching WorkflowBundles", e);
            return;
        }
        if (workflowBundles == null) return;
        final WorkflowDao workflowDao = database.workflowModel();
        // A full replace: edges are removed before workflows, and each bundle is written as the
        // workflow first, followed by its edges and statuses.
        workflowDao.deleteAllWorkflowEdges();
        workflowDao.deleteAllWorkflows();
        for (WorkflowBundle bundle : workflowBundles) {
            workflowDao.insert(bundle);
            workflowDao.insert(bundle.edges.toArray(new WorkflowEdge[0]));
            workflowDao.insert(bundle.stati.toArray(new WorkflowStatus[0]));
        }
    }

    public void syncFilesForOrder(Long orderId, Boolean preWork) {
        // A null preWork is treated as true.
        if (preWork == null) preWork = true;
        final FileDataDao oDao = mCargoApplication.getDatabase().fileDataDao();
        List<FileData> data;
        try {
            // If the file list cannot be fetched, local records and files are left untouched.
            data = backend.getFilesForOrder(orderId, preWork);
        } catch (Backend.BackendException e) {
            Log.i(TAG,e.getMessage());
            return;
        }
        List<FileData> localData = oDao.findForOrder(orderId);

        //delete local files that no longer exist in the backend
        for (FileData fileData : localData) {
            final FileData ffds = fileData;
            if (!CollectionUtils.contains(data, new Function<FileData, Boolean>() {
                @Override
                public Boolean apply(FileData param) {
                    return Objects.equals(ffds.getId(), param.getId());
                }
            }) && fileData.getPreWork() && preWork) {
                File f = FilesService.getFile(mCargoApplication, fileData);
                if (f.exists()) {
                    f.delete();
                }
                oDao.delete(fileData);
            }
        }
        //sync backend files
        for (final FileData fileData : data) {
            // A file counts as present when its id is in the local records, whether or not the
            // file still exists on disk, so a record whose file is missing is not downloaded
            // again.
            if (CollectionUtils.contains(localData, new Function<FileData, Boolean>() {
                @Override
                public Boolean apply(FileData param) {
                    return Objects.equals(fileData.getId(), param.getId());
                }
            })) {
                Log.i(TAG, "Datei exitiert bereits lokal nicht herunterladen");
                continue;
            }

            // try-with-resources closes the response body; failures are logged per file and the
            // loop goes on with the next one.
            try (ResponseBody responseBody = backend.getFileForOrder(orderId, fileData.getId())) {
                InputStream inputStream = responseBody.byteStream();
                File filePath = FilesService.getFile(mCargoApplication, fileData);
                FileOutputStream fileOutputStream = new FileOutputStream(filePath);

                StreamUtils.copy(inputStream, fileOutputStream);

                StreamUtils.closeQuietly(inputStream);
                StreamUtils.closeQuietly(fileOutputStream);
                // The record is marked synced and inserted only after the copy finishes, so a
                // failed download leaves no record and is retried on the next sync.
                fileData.setSynced(true);
                oDao.insert(fileData);

            } catch (Backend.BackendException | IOException e) {
                Log.i(TAG, e.getMessage());
            }
        }
    }

    public void syncFilesForTour(Long tourId, Boolean preWork) {
        // Same flow as syncFilesForOrder, but it uses the tour file list, local tour records and
        // the tour download endpoint.
        if (preWork == null) preWork = true;
        final FileDataDao oDao = mCargoApplication.getDatabase().fileDataDao();
        List<FileData> data;
        try {
            data = backend.getFilesForTour(tourId, preWork);
        } catch (Backend.BackendException e) {
            Log.i(TAG,e.getMessage());
            return;
        }
        List<FileData> localData = oDao.findForTour(tourId);

        //delete local files that no longer exist in the backend
        for (FileData fileData : localData) {
            final FileData ffds = fileData;
            if (!CollectionUtils.contains(data, new Function<FileData, Boolean>() {
                @Override
                public Boolean apply(FileData param) {
                    return Objects.equals(ffds.getId(), param.getId());
                }
            }) && fileData.getPreWork() && preWork) {
                File f = FilesService.getFile(mCargoApplication, fileData);
                if (f.exists()) {
                    f.delete();
                }
                oDao.delete(fileData);
            }
        }
        //sync backend files
        for (final FileData fileData : data) {
            if (CollectionUtils.contains(localData, new Function<FileData, Boolean>() {
                @Override
                public Boolean apply(FileData param) {
                    return Objects.equals(fileData.getId(), param.getId());
                }
            })) {
                Log.i(TAG, "Datei exitiert bereits lokal nicht herunterladen");
                continue;
            }

            // Each missing file is downloaded separately; an error on one file is logged and does
            // not stop the others.
            try (ResponseBody responseBody = backend.getFileForTour(tourId, fileData.getId())) {
                InputStream inputStream = responseBody.byteStream();
                File filePath = FilesService.getFile(mCargoApplication, fileData);
                FileOutputStream fileOutputStream = new FileOutputStream(filePath);

                StreamUtils.copy(inputStream, fileOutputStream);

                StreamUtils.closeQuietly(inputStream);
                StreamUtils.closeQuietly(fileOutputStream);
                fileData.setSynced(true);
                oDao.insert(fileData);

            } catch (Backend.BackendException | IOException e) {
                Log.i(TAG, e.getMessage());
            }
        }
    }

    public void updateMessages(final List<Message> messages) throws IOException {
        // Stores messages that the caller already holds, with insert-or-replace and no backend
        // call.
        mCargoApplication.getDatabase().messageModel().insertOrReplace(messages.toArray(new Message[messages.size()]));

    }
    public void updateStatusLogsForOrder(AppDatabase database, Long orderId) {
        List<OrderStatusLog> statusLogs = null;
        try {
            // A fetch error is logged, and statusLogs stays null, so the method returns without
            // writing anything.
            statusLogs = backend.getOrderStatusLog(orderId);
        } catch (IOException e) {
            Log.e(TAG, "error fetching OrderStatusLogs for order " + orderId, e);
        }
        if (statusLogs == null) return;
        OrderDao orderDao = database.orderModel();
        // Status logs are added or replaced through the order DAO and never deleted here.
        orderDao.insertOrReplace(statusLogs.toArray(new OrderStatusLog[0]));

    }
}
